/*
 * Division node that evaluates, draws and differentiates a quotient of two child expressions. eval
 * evaluates both children first, then folds numeric operands into a real value, or in FRACTION
 * mode into a reduced fraction, and rewrites nested quotients into one quotient before evaluating
 * again. getMetrics and draw share one geometry: the numerator over a horizontal bar over the
 * denominator, both centred, with the stroke width added around the bar. diff returns the
 * quotient-rule expression without evaluating it.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.awt.BasicStroke;
import java.awt.Graphics2D;



public class Division extends AbstractBinaryOperator {

	/**
	 * Vertical gap, in pixels, between the bar and each operand; it is counted twice in the
	 * height.
	 */
	private static int FRAC_LINE_OFFSET = 1;
	/**
	 * Extra bar length beyond the wider operand, so the bar overhangs it.
	 */
	private static int FRAC_LINE_LEN_ADD = 4;


	public Division(Expression expr1, Expression expr2) {
		OPERATION_STRING = " / ";
		this.children = new ExpressionObject[2];
		this.children[0] = expr1;
		this.children[1] = expr2;
	}
	
	/**
	 * Example with a 20x10 numerator, a 30x12 denominator and a 1-pixel BasicStroke: width
	 * 30+4=34, height 10+12+2+2=26, base point 10+1=11.
	 */
	public ExpressionMetrics getMetrics(Graphics2D g) {
		ExpressionMetrics m1=children[0].getMetrics(g);
		ExpressionMetrics m2=children[1].getMetrics(g);
		
		int width = Math.max( m1.getWidth(), m2.getWidth() ) + FRAC_LINE_LEN_ADD;
		int height = m1.getHeight()+m2.getHeight() + (FRAC_LINE_OFFSET*2);
		int basePoint = m1.getHeight();
		
		// Other stroke types add nothing for line width, so draw must apply the same check to stay
		// aligned with these metrics.
		if (g.getStroke() instanceof BasicStroke)
		{
			height += (int) (2*((BasicStroke) g.getStroke()).getLineWidth());
			basePoint += (int)(((BasicStroke) g.getStroke()).getLineWidth());
		}
		
		return new ExpressionMetrics(width,height,basePoint);
	}
	
	public void draw(Graphics2D g, int x, int y) {
		ExpressionMetrics m = getMetrics(g);
		ExpressionMetrics m1=children[0].getMetrics(g);
		ExpressionMetrics m2=children[1].getMetrics(g);
		
		// Centring offset: with the getMetrics example the numerator starts at x+7 and the
		// denominator at x+2.
		children[0].draw(g, x + (( m.getWidth() - m1.getWidth() ) / 2), y );
		
		int line_h=0;
		if (g.getStroke() instanceof BasicStroke)
			line_h = (int)(((BasicStroke) g.getStroke()).getLineWidth());
		// The bar sits at y + numerator height + gap + line width, y+12 in the example; the
		// denominator starts one more gap down, at y+13.
		g.drawLine( 
				x, (FRAC_LINE_OFFSET + y + m1.getHeight()+line_h),
				x + m.getWidth(), (FRAC_LINE_OFFSET + y + m1.getHeight()+line_h)
				);
		
		children[1].draw(g, 
				x + (( m.getWidth() - m2.getWidth() ) / 2), 
				y + m1.getHeight() + (line_h) + (FRAC_LINE_OFFSET*2) );	
	}
	
	public Expression eval() {
		Expression s1,s2;
		
		s1=((Expression)children[0]).eval();
		s2=((Expression)children[1]).eval();
		
		// A zero numerator gives 0 even while the divisor is still symbolic, but not over a zero
		// divisor.
		if ((s1 instanceof AbstractValue) && (((AbstractValue)s1).getValue() == 0)
				&& !((s2 instanceof AbstractValue) && (((AbstractValue)s2).getValue() == 0)) ) {
			return new RealNumber(0);
			
		}			
		
		if ((s1 instanceof AbstractValue) && (s2 instanceof AbstractValue)) {
			double val1 = ((AbstractValue)s1).getValue();
			double val2 = ((AbstractValue)s2).getValue();
			
			// A zero over zero also lands here, because the zero-numerator shortcut above excludes
			// a zero divisor.
			if (val2==0) {
				throw new UndefinedResultException(this);
			}
			
			// Fraction mode keeps integer quotients exact. Example 6 / -4: gcd 2 gives 3 / -2,
			// returned as a new Division; 4 / -2 gives 2 / -1, so a*b = -2 is returned as a
			// number.
			if ( (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION) && 
				 (MathOptions.isInteger(val1) && (MathOptions.isInteger(val2)))
			   ) 
			{
				long a = (long)val1;
				long b = (long)val2;
				// Both values are nonzero here, so the gcd is at least 1 and both divisions are
				// exact.
				long gcd = Gcd.GCD(Math.abs(a), Math.abs(b));

				a = a/gcd;
				b = b/gcd;

				if (b==1 || b==-1) {
					return new RealNumber(a*b);
				}
				else
					return new Division(
							new RealNumber(a), 
							new RealNumber(b)
					);
			}
			else
				return new RealNumber( val1 / val2 );
		}
			
		else {
			// In fraction mode, a/b divided by c/d is rewritten as (a*d)/(b*c), and a plain
			// operand gets denominator 1; for example, (1/2)/3 becomes (1*1)/(2*3).
			if ( (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION) && 
			     ((s1 instanceof Division) || (s2 instanceof Division))
			) {
				Expression numerator1,denominator1,numerator2,denominator2;
				
				if (s1 instanceof Division) {
					numerator1=((Expression)s1.getChildren()[0]).eval();
					denominator1=((Expression)s1.getChildren()[1]).eval();
				} else {
					numerator1=s1;
					denominator1=new RealNumber(1);
				}
				
				if (s2 instanceof Division) {
					numerator2=((Expression)s2.getChildren()[0]).eval();
					denominator2=((Expression)s2.getChildren()[1]).eval();
				} else {
					numerator2=s2;
					denominator2=new RealNumber(1);
				}
				
				Expression res= new Division(
						new Multiplication(numerator1, denominator2),
						new Multiplication(denominator1, numerator2)
				); 
				
				// Evaluating the rebuilt quotient runs this method again on the new operands.
				return res.eval();
			} else
				return new Division(s1,s2);
		}
	}
	
	/**
	 * Quotient rule (a'b - ab') / Sqr(b); the result is neither evaluated nor simplified here.
	 */
	public Expression diff( SymbolTableItem symbol) {
		Expression a = (Expression)this.children[0];
		Expression b = (Expression)this.children[1];
		
		return new Division (
					new Substraction(
							new Multiplication(a.diff(symbol), b),
							new Multiplication(a, b.diff(symbol))
							),
					new Sqr(b)
				);
		
	}

}
