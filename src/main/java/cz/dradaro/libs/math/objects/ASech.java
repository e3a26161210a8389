/*
 * Inverse hyperbolic secant node, evaluated as ln((1 + sqrt(1 - x^2)) / x) for numeric arguments
 * and differentiated by building that same expression from Ln, Division, Sqrt and Sqr nodes and
 * calling diff on it.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ASech
	extends AbstractBuildinFunction
{

	public ASech(Expression param)
	{
		functionText="ASECH";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			double x=((AbstractValue)expr).getValue();
			// There is no range check: x = 1 gives ln(1) = 0, x above 1 makes the root NaN, and x
			// = 0 makes the ratio infinite.
			return new RealNumber(AbstractValue.toAngleValue(Math.log((1+Math.sqrt(1-x*x))/x)));
		}else
			return new ASech(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// ln( ( 1 + sqrt(1-x^2) ) / x )
		return new Ln(
				new Division(
						new Addition(
								new RealNumber(1),
								new Sqrt(
										new Substraction(
												new RealNumber(1),
												new Sqr((Expression)children[0])))),
						(Expression)children[0])
				).diff(symbol);
	}


}
