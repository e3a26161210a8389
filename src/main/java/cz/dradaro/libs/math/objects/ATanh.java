/*
 * Inverse hyperbolic tangent node, evaluated through a logarithm for numeric arguments, kept
 * symbolic otherwise, and differentiated as 1/(1 - x^2) times the inner derivative.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class ATanh
	extends AbstractBuildinFunction
{

	public ATanh(Expression param)
	{
		functionText="ATANH";
		children=new ExpressionObject[1];
		children[0]=param;
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			// For x < 1, sqrt(1-x^2)/(1-x) equals sqrt((1+x)/(1-x)), the usual half-log form; x =
			// 0.5 gives ln(1.732) ≈ 0.549, and x = 1 gives 0/0, a NaN.
			double x=((AbstractValue)expr).getValue();
			// ln( sqrt( 1 - x^2 ) / (1-x))
			return new RealNumber(AbstractValue.toAngleValue(Math.log(Math.sqrt(1-x*x)/(1-x))));
		}else
			return new ATanh(expr);
	}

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
