/*
 * FRAC function node: it returns the fractional part of a numeric argument using the % operator,
 * or a FRAC node over the evaluated argument when that is not numeric.
 */
package cz.dradaro.libs.math.objects;


public class Frac extends AbstractBuildinFunction {
	public Frac(Expression param) {
		this.children=new ExpressionObject[1];
		this.children[0]=param;
		this.functionText="FRAC";
	}

	/**
	 * The remainder after division by 1 keeps the sign: -2.5 gives -0.5.
	 */
	public Expression eval() {
		Expression expr=((Expression)this.children[0]).eval();
		if (expr instanceof AbstractValue)
			return new RealNumber(((AbstractValue)expr).getValue()%1);
		else
			return new Frac(expr);
		
	}

}
