/*
 * Logical AND node: when both reduced operands are numbers it returns 1 if both are nonzero and 0
 * otherwise, so 2 AND -3 gives 1 and 5 AND 0 gives 0; any non-numeric operand leaves a new AND of
 * the reduced operands.
 */
package cz.dradaro.libs.math.objects;

public class And
	extends AbstractBinaryOperator
{

	public And(Expression expr1, Expression expr2)
	{
		OPERATION_STRING=" AND ";
		children=new ExpressionObject[2];
		children[0]=expr1;
		children[1]=expr2;
	}

	@Override
	public Expression eval()
	{
		Expression s1=((Expression)children[0]).eval();
		Expression s2=((Expression)children[1]).eval();
		if(s1 instanceof AbstractValue && s2 instanceof AbstractValue)
		{
			if(((AbstractValue)s1).getValue()!=0 && ((AbstractValue)s2).getValue()!=0)
				return new RealNumber(1);
			else
				return new RealNumber(0);
		}else
			return new And(s1,s2);
	}


}
