/*
 * Percent node: a numeric operand evaluates to one hundredth of its value, so 25% gives 0.25; a
 * symbolic operand stays as a Percentage of its evaluated value.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.utils.ExpressionObjectComparator;

public class Percentage extends AbstractBuildinFunction {
		
		public Percentage (final Expression expr) {
				children = new ExpressionObject[1];
				children[0] = expr;
		}
		
		@Override
		public Expression eval() {
				final Expression s = ((Expression) children[0]).eval();
				if (s instanceof AbstractValue) {
						return new RealNumber(0.01 * ((AbstractValue) s).getValue());
				} else {
						return new Percentage(s);
				}
		}
		
		@Override
		public String toString() {
				// The operand is wrapped in parentheses when the comparator ranks it below this
				// node, printing (...)% instead of a bare suffix.
				if (ExpressionObjectComparator.staticCompare((Expression) children[0], this) < 0) {
						return new StringBuilder("(").append(children[0].toString()).append(")%").toString();
				} else {
						return new StringBuilder(children[0].toString()).append("%").toString();
				}
		}
		
		@Override
		public Expression diff(final SymbolTableItem symbol) {
				// Differentiated as operand / 100.
				return new Division((Expression) children[0], new RealNumber(100)).diff(symbol);
		}
}
