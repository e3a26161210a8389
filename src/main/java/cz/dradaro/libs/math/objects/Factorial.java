package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.objects.utils.ExpressionObjectComparator;



public class Factorial extends AbstractBuildinFunction {
	
	public Factorial(Expression expr) {
		children=new ExpressionObject[1];
		children[0]=expr;
	}
	
	public Expression eval() {
		Expression s;
		
		s=((Expression)children[0]).eval();
		if (s instanceof AbstractValue)
			return new RealNumber( factorial(((AbstractValue)s).getValue()) );
		else
			return new Factorial(s);
	}
	
	/**
	 * Works on the floor of the argument, so 4.7 gives 24 and anything below 2 gives 1. Results
	 * beyond 170! exceed double range and become Infinity, which ends the loop.
	 */
	public static double factorial(double value) {
		double res=1;
		for (int i=2;i<=Math.floor(value) && !Double.isInfinite(res);i++)
			res*=i;
			
		return res;
	}
	
	@Override
	public String toString() {
		// The operand is parenthesised when the comparator ranks it below this node.
		if (ExpressionObjectComparator.staticCompare((Expression)children[0],this )<0)
			return "("+children[0].toString()+")!";
		else
			return children[0].toString()+"!";
	}

}
