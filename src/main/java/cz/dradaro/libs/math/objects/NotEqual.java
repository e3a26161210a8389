/*
 * Inequality test yielding 1 when two numeric operands differ and 0 when they are equal; if either
 * side stays symbolic, a NotEqual of the evaluated operands is returned.
 */
package cz.dradaro.libs.math.objects;

public class NotEqual extends AbstractBinaryOperator {
		
		public NotEqual(final Expression expr1, final Expression expr2) {
				OPERATION_STRING = " != ";
				children = new ExpressionObject[2];
				children[0] = expr1;
				children[1] = expr2;
		}
		
		@Override
		public Expression eval() {
				final Expression s1 = ((Expression) children[0]).eval();
				final Expression s2 = ((Expression) children[1]).eval();
				if (s1 instanceof AbstractValue && s2 instanceof AbstractValue) {
						// Exact double comparison with no tolerance.
						if (((AbstractValue) s1).getValue() != ((AbstractValue) s2).getValue()) {
								return new RealNumber(1);
						} else {
								return new RealNumber(0);
						}
				} else {
						return new NotEqual(s1, s2);
				}
		}
}
