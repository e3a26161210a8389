/*
 * GCD function node over either one argument, which may evaluate to an Array, or a list of
 * arguments. eval flattens arrays and folds every numeric operand into one running gcd. It returns
 * that gcd as a number, or keeps the symbolic operands in a new Gcd.
 */
package cz.dradaro.libs.math.objects;

import java.util.Vector;




public class Gcd extends AbstractArrayFunction {
	public Gcd(Expression expr) {
		this.functionText="GCD";
		this.children=new ExpressionObject[1];
		this.children[0]=expr;
	}
	
	public Gcd(Vector<Expression> exprlist) {
		this.functionText="GCD";
		this.children=new ExpressionObject[exprlist.size()];
		exprlist.copyInto(this.children);		
	}

	public Expression eval() {
		ExpressionObject[] list=null;
		
		// A single argument that is not an array is returned as evaluated.
		if (this.children.length==1)
		{
			Expression s=((Expression)this.children[0]).eval();			
			if (s instanceof Array)
				list=s.getChildren();
			else
				return s;
		}
		else
			list=this.children;
		
		Vector<Expression> remains=new Vector<Expression>();
		// -1 marks that no numeric operand has been seen yet; the first one sets the running
		// value.
		long res=-1;
		
		for (ExpressionObject child: list) {
			Expression expr=(Expression)child;
			Expression value=expr.eval();
			if (value instanceof Array) {
				// A nested array is first reduced by a recursive Gcd.
				value = new Gcd(value).eval();
			}
			
			if (value instanceof AbstractValue) {
				// Values are truncated to long and made non-negative, so 4.9 counts as 4.
				double val=((AbstractValue)value).getValue();
			
				if (res==-1)
					res=Math.abs((long)val);
				else
					res=GCD(res,Math.abs((long)val));
			}
			else
				remains.add(value);
		}
				
		if (remains.size()==0)
			return new RealNumber(res);
		else {
			// Symbolic operands are kept, with the numeric part, if any, folded into one trailing
			// value.
			if (res!=-1)
				remains.add(new RealNumber(res));
			return new Gcd(remains);
		}
	}
	
	/**
	 * Euclid's algorithm, e.g. u=12, v=18 steps through (18,12), (12,6), (6,0) and returns 6; v=0
	 * returns u at once.
	 */
	public static long GCD(long u, long v) {
		long r;
		while (v > 0) {
			r = u % v;
			u = v;
			v = r;
		}
		return u;
	}
	
}
