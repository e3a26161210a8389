/*
 * INT function node: it truncates a numeric argument toward zero as x - x % 1, so -2.5 - (-0.5) =
 * -2; non-numeric arguments stay wrapped.
 */
package cz.dradaro.libs.math.objects;


public class Int extends AbstractBuildinFunction {

	public Int(Expression param)
	{
		this.children=new ExpressionObject[1];
		this.children[0]=param;
		this.functionText="INT";
	}

	public Expression eval()
	{
		Expression expr=((Expression)this.children[0]).eval();
		if (expr instanceof AbstractValue)
			return new RealNumber(((AbstractValue)expr).getValue()-((AbstractValue)expr).getValue()%1);
		else
			return new Int(expr);
		
	}
}
