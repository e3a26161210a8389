/*
 * Logical OR over numbers: the result is 0 only when both operands are 0 and 1 otherwise, with
 * nonzero values treated as true.
 */
package cz.dradaro.libs.math.objects;

public class Or extends AbstractBinaryOperator {
		
		public Or(final Expression expr1, final Expression expr2) {
				OPERATION_STRING = " OR ";
				children = new ExpressionObject[2];
				children[0] = expr1;
				children[1] = expr2;
		}
		
		@Override
		public Expression eval() {
				final Expression s1 = ((Expression) children[0]).eval();
				final Expression s2 = ((Expression) children[1]).eval();
				if (s1 instanceof AbstractValue && s2 instanceof AbstractValue) {
						if (((AbstractValue) s1).getValue() == 0 && ((AbstractValue) s2).getValue() == 0) {
								return new RealNumber(0);
						} else {
								return new RealNumber(1);
						}
				} else {
						// Nothing short-circuits: 1 OR x stays an Or even though the numeric side
						// is nonzero.
						return new Or(s1, s2);
				}
		}
}
