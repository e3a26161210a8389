/*
 * Equality test node: when both evaluated sides are numeric values, it returns 1 for exact double
 * equality and 0 otherwise; in any other case it rebuilds an Equal over the evaluated sides.
 */
package cz.dradaro.libs.math.objects;

public class Equal extends AbstractBinaryOperator {

	public Equal(Expression expr1, Expression expr2) {
		OPERATION_STRING = " = ";
		this.children = new ExpressionObject[2];
		this.children[0] = expr1;
		this.children[1] = expr2; 
	}

		
	public Expression eval() {
		Expression s1,s2;
		
		s1=((Expression)children[0]).eval();
		s2=((Expression)children[1]).eval();
		
		
		if ((s1 instanceof AbstractValue) && (s2 instanceof AbstractValue)) {
			if (((AbstractValue)s1).getValue()==((AbstractValue)s2).getValue())
				return new RealNumber(1);
			else
				return new RealNumber(0);
		} else
			return new Equal(s1,s2);			
	}
}
