package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Inverse cotangent node computed as atan(1/x) and converted to the configured angle unit;
 * non-numeric arguments stay symbolic, and diff yields -1/(1 + x^2) times the argument's
 * derivative.
 */
public class ACot
	extends AbstractBuildinFunction
{

	public ACot(Expression param)
	{
		functionText="ACOT";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			// With double division, x = 0 makes 1/x infinite and atan returns pi/2; a negative x
			// gives a negative angle, so x = -1 gives -pi/4.
			return new RealNumber(AbstractValue.toAngleValue(Math.atan(1/((AbstractValue)expr).getValue())));
		}else
			return new ACot(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// -1 / (1+x^2)
		return new Multiplication(
				new Negation(
						new Division(
								new RealNumber(1),
								new Addition(
										new RealNumber(1),
										new Sqr((Expression)children[0]))
							)),
			((Expression)children[0]).diff(symbol)
			);
	}


}
