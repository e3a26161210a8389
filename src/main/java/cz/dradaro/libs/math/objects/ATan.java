/*
 * Inverse tangent node: a numeric argument is mapped through Math.atan into the configured angle
 * unit, any other is rebuilt as ATAN of the reduced argument, and diff multiplies 1/(1 + x^2) by
 * the argument's derivative.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ATan
	extends AbstractBuildinFunction
{

	public ATan(Expression param)
	{
		functionText="ATAN";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		// No range check is needed because atan accepts any double; x = 1 gives pi/4, which is 45
		// in degree mode.
		if(expr instanceof AbstractValue)
			return new RealNumber(AbstractValue.toAngleValue(Math.atan(((AbstractValue)expr).getValue())));
		else
			return new ATan(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// 1 / ( 1 + x^2 )
		return new Multiplication(
				new Division(
						new RealNumber(1),
						new Addition(
								new RealNumber(1),
								new Sqr((Expression)children[0]))
					),
				((Expression)children[0]).diff(symbol)
			);
	}


}
