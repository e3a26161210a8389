/*
 * Inverse cosecant node: a numeric argument must satisfy |x| >= 1 and is evaluated as asin(1/x) in
 * the configured angle unit; otherwise the node is rebuilt around the reduced argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ACsc
	extends AbstractBuildinFunction
{

	public ACsc(Expression param)
	{
		functionText="ACSC";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			double val=((AbstractValue)expr).getValue();
			// Inside (-1, 1) the reciprocal exceeds 1 in magnitude and asin would be NaN; x = 2
			// gives asin(0.5), which is 30 in degree mode.
			if(val>-1 && val<1)
				throw new UndefinedResultException(this);
			return new RealNumber(AbstractValue.toAngleValue(Math.asin(1/val)));
		}else
			return new ACsc(expr);
	}

	/**
	 * The derivative comes from differentiating ASIN(1/x), so the chain rule through the Division
	 * node supplies the derivative of 1/x.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// 1 / sqrt ( 1 - ( 1 / x^2 ) ) * ( d ( 1 / x ) )
		return new ASin(
				new Division(
						new RealNumber(1),
						(Expression)children[0]))
				.diff(symbol);

	}


}
