package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ACsch
	extends AbstractBuildinFunction
{

	public ACsch(Expression param)
	{
		functionText="ACSCH";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			// Zero is rejected because 1/x is unbounded there.
			double x=((AbstractValue)expr).getValue();
			if(x==0)
			 throw new UndefinedResultException(this);
			return new RealNumber(AbstractValue.toAngleValue(Math.log(1/x + Math.sqrt(1/(x*x) + 1))));
			
		}else
			return new ACsch(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// Differentiates ln( 1/x + sqrt(1/x^2 + 1) ) built from nodes, so Ln, Sqrt and Sqr supply
		// the chain rule.
		return new Ln(
					new Addition(
							new Division(new RealNumber(1), (Expression)children[0]),
							new Sqrt(
									new Addition(
											new Division(new RealNumber(1), new Sqr((Expression)children[0])),
											new RealNumber(1)
										)
									)
							)
					).diff(symbol);
	}


}
