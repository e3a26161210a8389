/*
 * Definite integral node: it integrates its integrand over [start, stop] numerically by composite
 * Simpson's rule with n subintervals, 1000 by default. eval requires radian mode, evaluates the
 * bounds and n, and binds the integration symbol to a fresh SymbolNumber. integrate then sets that
 * number's value at every sample point and re-evaluates the integrand. A failing or non-numeric
 * sample becomes an IntegrationException, while non-numeric bounds leave an Integral over the
 * evaluated bounds.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.errors.IntegrationException;
import cz.dradaro.libs.math.compiler.errors.IntegrationRadException;
import cz.dradaro.libs.math.compiler.symbols.SymbolNumber;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.awt.Graphics2D;



public class Integral extends Expression {
	/**
	 * Symbol table entry of the integration variable; it is not a child, so it is never evaluated.
	 */
	private SymbolTableItem symbol;
	private static int DEFAULT_N=1000;
	
	public Integral(Expression expr, SymbolTableItem symbol,Expression start,Expression stop) {
		this(expr,symbol,start,stop,new RealNumber(DEFAULT_N)); 
	}
	
	public Integral(Expression expr, SymbolTableItem symbol,Expression start,Expression stop,Expression n) {
		this.children=new ExpressionObject[4];
		this.children[0]=expr;
		this.children[1]=start;
		this.children[2]=stop;
		this.children[3]=n;
		this.symbol=symbol;
	}
	
	/**
	 * Returns null rather than throwing when any sample throws or is not numeric. Example
	 * f(x)=x*x, start 0, stop 2, n 2: h=1, oddSum=f(1)=1, a=0, b=4, which gives
	 * (1/3)(0+4+0+4)=8/3. The symbol is left at the stop value afterwards.
	 */
	public static Double integrate( Expression expr, SymbolNumber symbol, double start, double stop, int n) {
		double evenSum=0d;
		double oddSum=0d;
		
		double h=(stop - start)/n;
		
		// Interior points only: odd indices get weight 4 and even ones 2; the two ends, weight 1,
		// are sampled below.
		for (int i=1;i<n;i++) {
			symbol.setValue(start+(h*i));
			Expression res;
			try {
				res=expr.eval();
			} catch (Exception e) {
				return null;
			}
			
			if (res instanceof AbstractValue) {
				if (i%2!=0) 
					oddSum+=((AbstractValue)res).getValue();
				else 
					evenSum+=((AbstractValue)res).getValue();
			}
			else
				return null;
		}
		
		symbol.setValue(start);
		Expression res;
		try {
			res=expr.eval();
		} catch (Exception e) {
			return null;
		}
		
		if (res instanceof AbstractValue) {
			double a=((AbstractValue)res).getValue();
			
			symbol.setValue(stop);
			try {
				res=expr.eval();
			} catch (Exception e) {
				return null;
			}

			if (res instanceof AbstractValue) {
				double b=((AbstractValue)res).getValue();
				
				return ((h/3d)*(a + 4d*oddSum + 2d*evenSum + b));
			} else
				return null;
		}
		else		
			return null;
	}

	
	public Expression eval() {
		if (MathOptions.getOptions().getAngleUnit()!=MathOptions.AngleUnit.RAD)
			throw new IntegrationRadException(this);
		
		Expression startRes=((Expression)this.children[1]).eval();
		Expression stopRes=((Expression)this.children[2]).eval();
		Expression nRes=((Expression)this.children[3]).eval();
		
		if ((startRes instanceof AbstractValue) && (stopRes instanceof AbstractValue) && (nRes instanceof AbstractValue)) {
			double start=((AbstractValue)startRes).getValue();
			double stop=((AbstractValue)stopRes).getValue();
			// n is truncated to int, so 10.5 counts as 10.
			int n=(int)((AbstractValue)nRes).getValue();
			// Simpson's weights need an even number of subintervals.
			if (n<2 || n%2!=0)
				throw new IntegrationException(this);
			// Each evaluation attaches a new SymbolNumber to the symbol before integrating.
			SymbolNumber symbolValue=new SymbolNumber(0);
			symbol.setItem(symbolValue);
			Double res=integrate((Expression)this.children[0], symbolValue, start, stop, n);
			if (res!=null)
				return new RealNumber(res);
			else
				throw new IntegrationException(this);
		}
		else
			return new Integral((Expression)this.children[0], symbol, startRes, stopRes, nRes);
	}
	
	public void draw(Graphics2D g, int x, int y) {
	}

	public ExpressionMetrics getMetrics(Graphics2D g) {
		return null;
	}

	/**
	 * n is not part of the printed form.
	 */
	public String toString() {
		return "INTEGRAL("+this.children[0].getSourceCode()+","+symbol.getId()+","+this.children[1].getSourceCode()+","+this.children[2].getSourceCode()+")";
	}

	/**
	 * For differentiation the integral is treated as a constant.
	 */
	public  Expression diff( SymbolTableItem symbol ) {
		return new RealNumber(0);
	}
}
