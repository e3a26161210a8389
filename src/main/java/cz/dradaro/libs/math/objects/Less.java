package cz.dradaro.libs.math.objects;

public class Less extends AbstractBinaryOperator {
		
		public Less(final Expression expr1, final Expression expr2) {
				OPERATION_STRING = " < ";
				children = new ExpressionObject[2];
				children[0] = expr1;
				children[1] = expr2;
		}
		
		/**
		 * Returns 1 when the left value is less than the right value, else 0. If either side stays
		 * symbolic, it returns a Less of the evaluated operands.
		 */
		@Override
		public Expression eval() {
				final Expression s1 = ((Expression) children[0]).eval();
				final Expression s2 = ((Expression) children[1]).eval();
				if (s1 instanceof AbstractValue && s2 instanceof AbstractValue) {
						if (((AbstractValue) s1).getValue() < ((AbstractValue) s2).getValue()) {
								return new RealNumber(1);
						} else {
								return new RealNumber(0);
						}
				} else {
						return new Less(s1, s2);
				}
		}
}
