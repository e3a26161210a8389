/*
 * Finds the largest numeric operand among several arguments or the elements of one array argument,
 * flattening nested arrays by recursion; symbolic operands are collected and returned inside a new
 * Max together with the numeric maximum so far.
 */
package cz.dradaro.libs.math.objects;

import java.util.Vector;

public class Max extends AbstractArrayFunction {
		
		public Max(final Expression expr) {
				functionText = "MAX";
				children = new ExpressionObject[1];
				children[0] = expr;
		}
		
		public Max(final Vector<Expression> exprlist) {
				functionText = "MAX";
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
				// Starts below every finite double, so the first number always replaces it.
				double res = -Double.MAX_VALUE;
				for (final ExpressionObject child : list) {
						final Expression expr = (Expression) child;
						Expression value = expr.eval();
						if (value instanceof Array) {
								value = new Max(value).eval();
						}
						if (value instanceof AbstractValue) {
								final double val = ((AbstractValue) value).getValue();
								if (res < val) {
										res = val;
								}
						} else {
								remains.add(value);
						}
				}
				if (remains.size() == 0) {
						return new RealNumber(res);
				} else {
						// The numeric maximum is appended only if at least one operand was
						// numeric: MAX(3, x, 7) becomes MAX(x, 7), while MAX(x, y) stays MAX(x,
						// y).
						if (remains.size() < list.length) {
								remains.add(new RealNumber(res));
						}
						return new Max(remains);
				}
		}
}
