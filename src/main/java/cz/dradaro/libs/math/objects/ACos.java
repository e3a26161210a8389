/*
 * Inverse cosine node: eval reduces its single argument and, when the result is a number, returns
 * acos converted by toAngleValue into the configured angle unit; any other argument leaves a new
 * ACOS around the reduced argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ACos
	extends AbstractBuildinFunction
{

	public ACos(Expression param)
	{
		functionText="ACOS";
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
			// Outside [-1, 1] Math.acos would give NaN, so the node reports an undefined result
			// instead, e.g. for ACOS(2).
			if(val<-1 || val>1)
				throw new UndefinedResultException(this);
			return new RealNumber(AbstractValue.toAngleValue(Math.acos(val)));
		}else
			return new ACos(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// Chain rule: -1/sqrt(1 - x^2) times the argument's own derivative; ASec's diff reuses
		// this with 1/x as the argument.
		return new Multiplication(
				new Negation(
						new Division(
								new RealNumber(1),
								new Sqrt(
										new Substraction(
												new RealNumber(1),
												new Sqr(
														(Expression)children[0])))
								)
				),
						((Expression)children[0]).diff(symbol)
				);
	}


}
