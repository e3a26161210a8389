/*
 * Unary minus node: numbers are negated directly, in FRACTION mode a negated Division moves the
 * sign onto its numerator, and any other operand stays as a Negation of its evaluated value.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.utils.ExpressionObjectComparator;

public class Negation extends AbstractBuildinFunction {
		
		public Negation(final Expression expr) {
				children = new ExpressionObject[1];
				children[0] = expr;
		}
		
		@Override
		public Expression eval() {
				final Expression s = ((Expression) children[0]).eval();
				if (s instanceof AbstractValue) {
						return new RealNumber(-((AbstractValue) s).getValue());
				} else if (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION && s instanceof Division) {
						final Expression cit = ((Expression) s.getChildren()[0]).eval();
						final Expression jme = ((Expression) s.getChildren()[1]).eval();
						// -(a / b) becomes (-a) / b and is evaluated again so the numerator's
						// negation can fold, e.g. -(3 / x) gives -3 / x.
						final Expression res = new Division(new Negation(cit), jme);
						return res.eval();
				}
				return new Negation(s);
		}
		
		@Override
		public String toString() {
				// Parentheses are added when the comparator ranks the operand below this node,
				// printing -(...) instead of a bare minus.
				if (ExpressionObjectComparator.staticCompare((Expression) children[0], this) < 0) {
						return new StringBuilder("-(").append(children[0].toString()).append(")").toString();
				} else {
						return new StringBuilder("-").append(children[0].toString()).toString();
				}
		}
		
		@Override
		public Expression diff(final SymbolTableItem symbol) {
				return new Negation(((Expression) children[0]).diff(symbol));
		}
}
