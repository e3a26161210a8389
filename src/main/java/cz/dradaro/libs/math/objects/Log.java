/*
 * Base-10 logarithm node that evaluates numeric arguments with Math.log10, throws
 * UndefinedResultException below zero and otherwise keeps a Log of the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Log extends AbstractBuildinFunction {
		
		public Log(final Expression param) {
				functionText = "LOG";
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
						return new RealNumber(Math.log10(val));
				} else {
						return new Log(expr);
				}
		}
		
		@Override
		public Expression diff(final SymbolTableItem symbol) {
				// Chain rule with the change of base: d/dx log10(u) = 1 / (u * ln 10) * u', where
				// ln 10 is about 2.3026.
				return new Multiplication(new Division(new RealNumber(1), new Multiplication((Expression) children[0], new RealNumber(Math.log(10)))), ((Expression) children[0]).diff(symbol));
		}
}
