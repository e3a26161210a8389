/*
 * Product node that evaluates both factors, shortcuts multiplication by 0 and 1, multiplies two
 * numbers directly and, in FRACTION evaluation mode, merges factors that are divisions into a
 * single Division so quotients stay exact; diff applies the product rule.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Multiplication extends AbstractBinaryOperator {
		
		public Multiplication(final Expression expr1, final Expression expr2) {
				OPERATION_STRING = " * ";
				VISUAL_OPERATION_STRING = " \u00B7 ";
				children = new ExpressionObject[2];
				children[0] = expr1;
				children[1] = expr2;
		}
		
		@Override
		public Expression eval() {
				final Expression s1 = ((Expression) children[0]).eval();
				final Expression s2 = ((Expression) children[1]).eval();
				// The 0 and 1 shortcuts fire even when the other factor is symbolic, so 0 * x
				// gives 0 and 1 * x gives x; the left factor is checked first.
				if (s1 instanceof AbstractValue) {
						if (((AbstractValue) s1).getValue() == 0) {
								return new RealNumber(0);
						} else if (((AbstractValue) s1).getValue() == 1) {
								return s2;
						}
				}
				if (s2 instanceof AbstractValue) {
						if (((AbstractValue) s2).getValue() == 0) {
								return new RealNumber(0);
						} else if (((AbstractValue) s2).getValue() == 1) {
								return s1;
						}
				}
				if (s1 instanceof AbstractValue && s2 instanceof AbstractValue) {
						return new RealNumber(((AbstractValue) s1).getValue() * ((AbstractValue) s2).getValue());
				} else if (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION && (s1 instanceof Division || s2 instanceof Division)) {
						Expression cit1;
						Expression jme1;
						if (s1 instanceof Division) {
								cit1 = ((Expression) s1.getChildren()[0]).eval();
								jme1 = ((Expression) s1.getChildren()[1]).eval();
						} else {
								cit1 = s1;
								// A plain factor acts as a fraction over 1: (a / b) * c becomes (a
								// * c) / (b * 1), and evaluating it collapses b * 1 to b through
								// the 1 shortcut.
								jme1 = new RealNumber(1);
						}
						Expression cit2;
						Expression jme2;
						if (s2 instanceof Division) {
								cit2 = ((Expression) s2.getChildren()[0]).eval();
								jme2 = ((Expression) s2.getChildren()[1]).eval();
						} else {
								cit2 = s2;
								jme2 = new RealNumber(1);
						}
						final Expression res = new Division(new Multiplication(cit1, cit2), new Multiplication(jme1, jme2));
						return res.eval();
				}
				return new Multiplication(s1, s2);
		}
		
		@Override
		public Expression diff(final SymbolTableItem symbol) {
				final Expression a = (Expression) children[0];
				final Expression b = (Expression) children[1];
				// Product rule: (a * b)' = a' * b + a * b', left unsimplified.
				return new Addition(new Multiplication(a.diff(symbol), b), new Multiplication(a, b.diff(symbol)));
		}
}
