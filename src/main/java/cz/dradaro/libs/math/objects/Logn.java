/*
 * Logarithm of the first argument in the base given by the second; numbers are computed as
 * Math.log(x) / Math.log(base), and anything symbolic is rewritten as a quotient of natural
 * logarithms.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Logn extends AbstractBuildinFunction {
		
		public Logn(final Expression x, final Expression base) {
				children = new ExpressionObject[2];
				children[0] = x;
				children[1] = base;
				functionText = "LOGN";
		}
		
		@Override
		public Expression eval() {
				final Expression xRes = ((Expression) children[0]).eval();
				final Expression baseRes = ((Expression) children[1]).eval();
				if (xRes instanceof AbstractValue && baseRes instanceof AbstractValue) {
						final double x = ((AbstractValue) xRes).getValue();
						final double base = ((AbstractValue) baseRes).getValue();
						// Either operand below zero throws; for LOGN(8, 2) the result is ln 8 / ln
						// 2 = 3.
						if ((x < 0) || (base < 0)) {
								throw new UndefinedResultException(this);
						}
						return new RealNumber(Math.log(x) / Math.log(base));
				} else {
						// The symbolic case returns the evaluated Division of Ln nodes rather than
						// a Logn, so the LOGN form is not kept.
						final Expression calc = new Division(new Ln(xRes), new Ln(baseRes));
						return calc.eval();
				}
		}
		
		@Override
		public Expression diff(final SymbolTableItem symbol) {
				return new Division(new Ln((Expression) children[0]), new Ln((Expression) children[1])).diff(symbol);
		}
}
