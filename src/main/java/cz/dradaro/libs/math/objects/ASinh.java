/*
 * Inverse hyperbolic sine node with no range check: numeric arguments use ln(x + sqrt(x^2 + 1)),
 * symbolic ones are rebuilt around the reduced argument, and diff returns 1/sqrt(1 + x^2) times
 * the inner derivative.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ASinh
	extends AbstractBuildinFunction
{

	public ASinh(Expression param)
	{
		functionText="ASINH";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			// x = 0 gives ln(1) = 0, and the sign of x carries into the result because sqrt(x^2 +
			// 1) exceeds |x|.
			double x=((AbstractValue)expr).getValue();
			// ln ( x + sqrt(x^2 + 1) )
			return new RealNumber(AbstractValue.toAngleValue(Math.log(x+Math.sqrt(x*x + 1))));
		}else
			return new ASinh(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// 1 / sqrt( x^2 + 1 )
		return new Multiplication(
				new Division(
						new RealNumber(1),
						new Sqrt(
								new Addition(
										new RealNumber(1),
										new Sqr((Expression)children[0]))
							)
				),
				((Expression)children[0]).diff(symbol)
				);

	}


}
