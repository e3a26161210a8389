/*
 * Finds the smallest numeric operand among several arguments or the elements of one array
 * argument, recursing into nested arrays; symbolic operands are kept and returned in a new Min
 * alongside the numeric minimum found so far.
 */
package cz.dradaro.libs.math.objects;

import java.util.Vector;

public class Min extends AbstractArrayFunction {
		
		public Min(final Expression expr) {
				functionText = "MIN";
				children = new ExpressionObject[1];
				children[0] = expr;
		}
		
		public Min(final Vector<Expression> exprlist) {
				functionText = "MIN";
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
				// Starts above every finite double, so the first number always replaces it.
				double res = Double.MAX_VALUE;
				for (final ExpressionObject child : list) {
						final Expression expr = (Expression) child;
						Expression value = expr.eval();
						if (value instanceof Array) {
								value = new Min(value).eval();
						}
						if (value instanceof AbstractValue) {
								final double val = ((AbstractValue) value).getValue();
								if (res > val) {
										res = val;
								}
						} else {
								remains.add(value);
						}
				}
				if (remains.size() == 0) {
						return new RealNumber(res);
				} else {
						// Appended only when some operand was numeric: MIN(3, x, 1) becomes MIN(x,
						// 1), whereas MIN(x, y) carries no extra number.
						if (remains.size() < list.length) {
								remains.add(new RealNumber(res));
						}
						return new Min(remains);
				}
		}
}
