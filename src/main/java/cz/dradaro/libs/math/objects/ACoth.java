package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ACoth
	extends AbstractBuildinFunction
{

	public ACoth(Expression param)
	{
		functionText="ACOTH";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			// There is no domain check: x = 1 divides by zero and |x| < 1 gives a NaN log.
			double x=((AbstractValue)expr).getValue();
			// 0.5 * ln ( (x+1) / (x-1) ), which holds for x > 1 and x < -1 alike
			return new RealNumber(AbstractValue.toAngleValue(0.5*Math.log((x+1)/(x-1))));
		}else
			return new ACoth(expr);
	}

	/**
	 * Chain rule: the bracketed factor is multiplied by the derivative of the argument.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// 1 / ( 1 - x^2 )
		return new Multiplication(
						new Division(
								new RealNumber(1),
								new Substraction(
										new RealNumber(1),
										new Sqr((Expression)children[0]))
							),
				((Expression)children[0]).diff(symbol)
			);
	}


}
