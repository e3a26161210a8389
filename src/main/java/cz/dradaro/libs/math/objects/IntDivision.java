/*
 * Integer division node, drawn like a fraction with the dividend over a bar and the divisor
 * beneath. When both evaluated sides are numeric, eval truncates each to int and uses Java integer
 * division; otherwise it keeps an IntDivision over the evaluated sides. getMetrics and draw must
 * use the same offsets so the bar lands between the operands.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

 
public class IntDivision extends AbstractBinaryOperator {

	/**
	 * Gap between the bar and each operand; it is counted twice in the height.
	 */
	private static int FRAC_LINE_OFFSET = 1;
	/**
	 * How far the bar overhangs the wider operand.
	 */
	private static int FRAC_LINE_LEN_ADD = 4;


	public IntDivision(Expression expr1, Expression expr2)
	{
		OPERATION_STRING = " DIV ";
		this.children = new ExpressionObject[2];
		this.children[0] = expr1;
		this.children[1] = expr2;
	}
	
	public ExpressionMetrics getMetrics(Graphics2D g) {
		ExpressionMetrics m1=children[0].getMetrics(g);
		ExpressionMetrics m2=children[1].getMetrics(g);
		
		int width = Math.max( m1.getWidth(), m2.getWidth() ) + FRAC_LINE_LEN_ADD;
		int height = m1.getHeight()+m2.getHeight() + (FRAC_LINE_OFFSET*2);
		int basePoint = m1.getHeight();
		
		// Only a BasicStroke contributes its width, and draw repeats this check; a 2-pixel stroke
		// adds 4 to the height and 2 to the base point.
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
		
		// Each operand is centred within the full width from getMetrics.
		children[0].draw(g, x + (( m.getWidth() - m1.getWidth() ) / 2), y );
		
		int line_h=0;
		if (g.getStroke() instanceof BasicStroke)
			line_h = (int)(((BasicStroke) g.getStroke()).getLineWidth());
		// The bar sits below the top operand plus the gap and line width; the lower operand starts
		// one more gap below it.
		g.drawLine( 
				x, (FRAC_LINE_OFFSET + y + m1.getHeight()+line_h),
				x + m.getWidth(), (FRAC_LINE_OFFSET + y + m1.getHeight()+line_h)
				);
		
		children[1].draw(g, 
				x + (( m.getWidth() - m2.getWidth() ) / 2), 
				y + m1.getHeight() + (line_h) + (FRAC_LINE_OFFSET*2) );	
	}

	public Expression eval()
	{
		Expression s1,s2;

		s1=((Expression)children[0]).eval();
		s2=((Expression)children[1]).eval();

		if ((s1 instanceof AbstractValue) && (s2 instanceof AbstractValue))
		{
			double a = ((AbstractValue)s1).getValue();
			double b = ((AbstractValue)s2).getValue();

			// A divisor that truncates to 0, such as 0.5, is undefined as well.
			if ((int)b==0) {
				throw new UndefinedResultException(this);
			}

			// Both operands are truncated before dividing, and the quotient truncates toward zero:
			// 7.9 DIV 2 gives 7/2 = 3, and -7 DIV 2 gives -3.
			return new RealNumber((int)a/ (int)b);
		}
		else
			return new IntDivision(s1,s2);
	}
}
