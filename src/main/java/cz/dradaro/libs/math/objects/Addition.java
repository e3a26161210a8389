/*
 * Sum node: eval reduces both operands, drops a zero operand, adds two numbers directly, combines
 * fractions over a common denominator in fraction mode, and otherwise returns a new sum of the
 * reduced operands; diff is the sum of the operands' derivatives.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Addition
	extends AbstractBinaryOperator
{

	public Addition(Expression expr1, Expression expr2)
	{
		OPERATION_STRING=" + ";
		children=new ExpressionObject[2];
		children[0]=expr1;
		children[1]=expr2;
	}

    @Override
	public Expression eval()
	{
		Expression s1=((Expression)children[0]).eval();
		Expression s2=((Expression)children[1]).eval();
		// The zero checks come first, so 0 + x returns x's reduced tree itself and never wraps it
		// in an Addition.
		if(s1 instanceof AbstractValue && ((AbstractValue)s1).getValue()==0)
			return s2;
		if(s2 instanceof AbstractValue && ((AbstractValue)s2).getValue()==0)
			return s1;
		if(s1 instanceof AbstractValue && s2 instanceof AbstractValue)
		{
			return new RealNumber(((AbstractValue)s1).getValue()+((AbstractValue)s2).getValue());
		}else
		{
			// In fraction mode a/b + c/d is rebuilt as (a*d + c*b)/(b*d); an operand that is not a
			// Division gets denominator 1, so 1/2 + 3 becomes (1*1 + 3*2)/(2*1).
			if(MathOptions.getOptions().getEvalMode()==MathOptions.EvalMode.FRACTION && (s1 instanceof Division || s2 instanceof Division))
			{
				Expression num1,den1,num2,den2;
				if(s1 instanceof Division)
				{
					num1=((Expression)s1.getChildren()[0]).eval();
					den1=((Expression)s1.getChildren()[1]).eval();
				}else
				{
					num1=s1;
					den1=new RealNumber(1);
				}
				if(s2 instanceof Division)
				{
					num2=((Expression)s2.getChildren()[0]).eval();
					den2=((Expression)s2.getChildren()[1]).eval();
				}else
				{
					num2=s2;
					den2=new RealNumber(1);
				}
				Expression res=new Division(
						new Addition(
								new Multiplication(num1, den2),
								new Multiplication(num2, den1)
								),
						new Multiplication(den1,den2)
					);
				// The rebuilt quotient is evaluated again so that its products and sum reduce.
				return res.eval();
			}
			return new Addition(s1,s2);
		}
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		return new Addition(((Expression)children[0]).diff(symbol),((Expression)children[1]).diff(symbol));
	}


}
