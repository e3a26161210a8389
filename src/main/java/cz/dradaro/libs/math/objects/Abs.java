/*
 * Absolute-value node: a numeric argument yields its magnitude with no angle conversion; otherwise
 * ABS is rebuilt around the reduced argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Abs
	extends AbstractBuildinFunction
{

	public Abs(Expression param)
	{
		children=new ExpressionObject[1];
		children[0]=param;
		functionText="ABS";
	}

    @Override
	public Expression eval()
	{
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue)
		{
			return new RealNumber(Math.abs(((AbstractValue)expr).getValue()));
		}else
			return new Abs(expr);
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		// The derivative is SIGN(x) times x', which is the slope of |x| on either side of zero.
		return new Multiplication(new Sign((Expression)children[0]),((Expression)children[0]).diff(symbol) );
	}


}
