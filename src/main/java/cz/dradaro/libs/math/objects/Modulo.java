/*
 * Remainder operator: two numeric operands yield the Java floating-point remainder, a zero divisor
 * throws UndefinedResultException, and otherwise a Modulo of the evaluated operands is returned.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;

public class Modulo extends AbstractBinaryOperator {
		
		public Modulo(final Expression expr1, final Expression expr2) {
				OPERATION_STRING = " MOD ";
				children = new ExpressionObject[2];
				children[0] = expr1;
				children[1] = expr2;
		}
		
		@Override
		public Expression eval() {
				final Expression s1 = ((Expression) children[0]).eval();
				final Expression s2 = ((Expression) children[1]).eval();
				if (s1 instanceof AbstractValue && s2 instanceof AbstractValue) {
						final double a = ((AbstractValue) s1).getValue();
						final double b = ((AbstractValue) s2).getValue();
						if (b == 0) {
								throw new UndefinedResultException(this);
						}
						// Java's % on doubles keeps the dividend's sign and allows fractions: -7
						// MOD 3 gives -1 and 7.5 MOD 2 gives 1.5.
						return new RealNumber(a % b);
				}
				return new Modulo(s1, s2);
		}
}
