/*
 * Least common multiple over several arguments or the elements of one array argument: numbers fold
 * pairwise through the static LCM helper, nested arrays recurse, and symbolic operands stay in a
 * new Lcm.
 */
package cz.dradaro.libs.math.objects;

import java.util.Vector;

public class Lcm extends AbstractArrayFunction {
		
		public Lcm(final Expression expr) {
				functionText = "LCM";
				children = new ExpressionObject[1];
				children[0] = expr;
		}
		
		public Lcm(final Vector<Expression> exprlist) {
				functionText = "LCM";
				children = new ExpressionObject[exprlist.size()];
				exprlist.copyInto(children);
		}
		
		@Override
		public Expression eval() {
				ExpressionObject[] list = null;
				if (children.length == 1) {
						final Expression s = ((Expression) children[0]).eval();
						if (!(s instanceof Array)) {
								return s;
						}
						list = s.getChildren();
				} else {
						list = children;
				}
				Vector<Expression> remains = new Vector<Expression>();
				// -1 marks that nothing has been folded in yet; values are truncated to long and
				// made positive, so 4.7 and -4 both enter as 4.
				long res = -1;
				for (final ExpressionObject child : list) {
						final Expression expr = (Expression) child;
						Expression value = expr.eval();
						if (value instanceof Array) {
								value = new Lcm(value).eval();
						}
						if (value instanceof AbstractValue) {
								double val = ((AbstractValue) value).getValue();
								if (res == -1) {
										res = Math.abs((long) val);
								} else {
										res = LCM(res, Math.abs((long) val));
								}
						} else {
								remains.add(value);
						}
				}
				if (remains.size() == 0) {
						return new RealNumber(res);
				} else {
						// Numbers already folded travel with the symbolic leftovers, so LCM(4, 6,
						// x) becomes LCM(x, 12).
						if (res != -1) {
								remains.add(new RealNumber(res));
						}
						return new Lcm(remains);
				}
		}

		/**
		 * Divides before multiplying; if Gcd.GCD(4, 6) returns 2, this gives 4 / 2 * 6 = 12.
		 */
		public static long LCM(long a, long b) {
				return (a / Gcd.GCD(a, b)) * b;
		}
}
