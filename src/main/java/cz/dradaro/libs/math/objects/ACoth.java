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
			// There is no domain check: x = 1 divides by zero and |x| < 1 gives a NaN root.
			double x=((AbstractValue)expr).getValue();
			// ln ( sqrt(x^2-1) / (x-1) )
			return new RealNumber(AbstractValue.toAngleValue(Math.log(Math.sqrt(x*x-1)/(x-1))));
		}else
			return new ACoth(expr);
	}

	/**
	 * Chain rule: the bracketed factor is multiplied by the derivative of the argument.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// ( -(1) / ( 1 - x^2 ) )
		return new Multiplication(
				new Negation(
						new Division(
								new RealNumber(1),
								new Substraction(
										new RealNumber(1),
										new Sqr((Expression)children[0]))
							)),
				((Expression)children[0]).diff(symbol)
			);
	}


}
