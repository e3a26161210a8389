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
			// Zero is rejected because 1/x is unbounded there; negative and positive arguments
			// each use their own logarithm formula.
			double x=((AbstractValue)expr).getValue();
			if(x<0) // all reals less than 0
				return new RealNumber(AbstractValue.toAngleValue(Math.log(x + Math.sqrt(x * x + 1))));
			else if(x>0) // all reals great than 0
				return new RealNumber(AbstractValue.toAngleValue(Math.log(x - Math.sqrt(x * x + 1))));
			else // 0
			 throw new UndefinedResultException(this);
			
		}else
			return new ACsch(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// Differentiates the x > 0 branch formula built from nodes, so Ln, Sqrt and Sqr supply the
		// chain rule.
		return new Ln(
					new Substraction(
							(Expression)children[0],
							new Sqrt(
									new Addition(
											new Sqr((Expression)children[0]),
											new RealNumber(1)
										)
									)
							)
					).diff(symbol);
	}


}
