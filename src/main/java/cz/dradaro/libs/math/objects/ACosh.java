/*
 * Inverse hyperbolic cosine node: a numeric argument is evaluated with the closed form ln(x +
 * sqrt(x^2 - 1)) and passed through toAngleValue, a symbolic one is rebuilt around the reduced
 * argument, and diff returns 1/sqrt(x^2 - 1) times the argument's derivative.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ACosh
	extends AbstractBuildinFunction
{

	public ACosh(Expression param)
	{
		functionText="ACOSH";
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
			// There is no range check here: for x below 1 the square root is NaN, which goes into
			// the RealNumber; x = 1 gives ln(1) = 0.
			return new RealNumber(AbstractValue.toAngleValue(Math.log(x+Math.sqrt(x*x - 1))));
		}else
			return new ACosh(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// 1 / sqrt( x^2 - 1 )
		return new Multiplication(
				new Division(
						new RealNumber(1),
						new Sqrt(
								new Substraction(
										new Sqr((Expression)children[0]),
										new RealNumber(1)))
					),
				((Expression)children[0]).diff(symbol)
			);
	}


}
