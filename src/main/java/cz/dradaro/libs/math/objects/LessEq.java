package cz.dradaro.libs.math.objects;

public class LessEq extends AbstractBinaryOperator {
		
		public LessEq(final Expression expr1, final Expression expr2) {
				OPERATION_STRING = " <= ";
				children = new ExpressionObject[2];
				children[0] = expr1;
				children[1] = expr2;
		}
		
		/**
		 * Returns 1 when the left value is at most the right value, else 0. A symbolic side
		 * yields a new LessEq over the evaluated operands.
		 */
		@Override
		public Expression eval() {
				final Expression s1 = ((Expression) children[0]).eval();
				final Expression s2 = ((Expression) children[1]).eval();
				if (s1 instanceof AbstractValue && s2 instanceof AbstractValue) {
						if (((AbstractValue) s1).getValue() <= ((AbstractValue) s2).getValue()) {
								return new RealNumber(1);
						} else {
								return new RealNumber(0);
						}
				} else {
						return new LessEq(s1, s2);
				}
		}
}
