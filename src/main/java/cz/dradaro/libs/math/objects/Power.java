/*
 * Exponentiation node: evaluates base and exponent, applies the zero shortcuts, computes Math.pow
 * for two numbers and, in FRACTION mode, spreads the exponent over a fractional base; diff picks
 * the differentiation rule from which children are constant values.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Power extends AbstractBinaryOperator {
		
		public Power(final Expression expr1, final Expression expr2) {
				children = new ExpressionObject[2];
				children[0] = expr1;
				children[1] = expr2;
				OPERATION_STRING = "^";
		}
		
		@Override
		public Expression eval() {
				final Expression s1 = ((Expression) children[0]).eval();
				final Expression s2 = ((Expression) children[1]).eval();
				// The zero-exponent and zero-base shortcuts apply even when the other side is
				// symbolic. The exponent test runs first, so 0^0 is 1; 0 to a negative power is
				// undefined.
				if (s2 instanceof AbstractValue && ((AbstractValue) s2).getValue() == 0) {
						return new RealNumber(1);
				}
				if (s1 instanceof AbstractValue && ((AbstractValue) s1).getValue() == 0) {
						if (s2 instanceof AbstractValue && ((AbstractValue) s2).getValue() < 0) {
								throw new UndefinedResultException(this);
						}
						return new RealNumber(0);
				}
				
				if (s1 instanceof AbstractValue && s2 instanceof AbstractValue) {
						return new RealNumber(Math.pow(((AbstractValue) s1).getValue(), ((AbstractValue) s2).getValue()));
				} else if (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION && s1 instanceof Division) {
						final Expression cit = ((Expression) s1.getChildren()[0]).eval();
						final Expression jme = ((Expression) s1.getChildren()[1]).eval();
						// (a / b)^n becomes a^n / b^n and is evaluated again, so each part can
						// reduce further.
						final Expression res = new Division(new Power(cit, s2), new Power(jme, s2));
						return res.eval();
				}
				return new Power(s1, s2);
		}

		@Override
		public Expression diff(final SymbolTableItem symbol) {
				final Expression a = (Expression) children[0];
				final Expression b = (Expression) children[1];
				// Types are checked on the unevaluated children, so only operands that are already
				// AbstractValue count as constant.
				if (a instanceof AbstractValue && b instanceof AbstractValue) {
						return new RealNumber(0);
				} else if (!(a instanceof AbstractValue) && b instanceof AbstractValue) {
						final double val = ((AbstractValue) b).getValue();
						// Power rule with chain rule: x^3 differentiates to 3 * x^2 * x'.
						return new Multiplication(new Multiplication(new RealNumber(val), new Power(a, new RealNumber(val - 1))), a.diff(symbol));
				} else if (a instanceof AbstractValue && !(b instanceof AbstractValue)) {
						final double val = ((AbstractValue) a).getValue();
						// Constant base c: (c^b)' = c^b * ln(c) * b'.
						return new Multiplication(new Multiplication(new Power(new RealNumber(val), b), new Ln(new RealNumber(val))), b.diff(symbol));
				} else {
						// Both sides variable: a^b is rewritten as exp(b * ln(a)) and that form is
						// differentiated.
						return new Exp(new Multiplication(b, new Ln(a))).diff(symbol);
				}
		}
}
