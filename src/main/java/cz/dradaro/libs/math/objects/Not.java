/*
 * Logical negation on numbers: 0 becomes 1, any nonzero value becomes 0, and a symbolic operand is
 * kept as Not of its evaluated value.
 */
package cz.dradaro.libs.math.objects;

public class Not extends AbstractBuildinFunction {
		
		public Not(final Expression expr) {
				children = new ExpressionObject[1];
				children[0] = expr;
				functionText = "NOT";
		}
		
		@Override
		public Expression eval() {
				final Expression s = ((Expression) children[0]).eval();
				if (s instanceof AbstractValue) {
						if (((AbstractValue) s).getValue() == 0) {
								return new RealNumber(1);
						} else {
								return new RealNumber(0);
						}
				}
				return new Not(s);
		}
}
