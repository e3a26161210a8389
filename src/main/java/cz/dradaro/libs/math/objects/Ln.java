/*
 * Natural logarithm node: a numeric argument evaluates to Math.log, a negative one throws
 * UndefinedResultException, and a symbolic one stays as Ln of the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Ln extends AbstractBuildinFunction {
		
		public Ln(final Expression param) {
				functionText = "LN";
				children = new ExpressionObject[1];
				children[0] = param;
		}
		
		@Override
		public Expression eval() {
				final Expression expr = ((Expression) children[0]).eval();
				if (expr instanceof AbstractValue) {
						final double val = ((AbstractValue) expr).getValue();
						if (val < 0) {
								throw new UndefinedResultException(this);
						}
						return new RealNumber(Math.log(val));
				} else {
						return new Ln(expr);
				}
		}
		
		@Override
		public Expression diff(final SymbolTableItem symbol) {
				// Chain rule: d/dx ln(u) = (1 / u) * u', built on the unevaluated argument.
				return new Multiplication(new Division(new RealNumber(1), (Expression) children[0]), ((Expression) children[0]).diff(symbol));
		}
}
