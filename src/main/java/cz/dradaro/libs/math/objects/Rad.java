/*
 * Angle conversion node whose numeric result depends on the configured angle unit: the value is
 * kept in RAD mode, multiplied by 180 / π in DEG mode and by 200 / π in GRAD mode.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Rad extends AbstractBuildinFunction {
		
		public Rad(final Expression param) {
				functionText = "RAD";
				children = new ExpressionObject[1];
				children[0] = param;
		}
		
		@Override
		public Expression eval() {
				final Expression expr = ((Expression) children[0]).eval();
				if (expr instanceof AbstractValue) {
						switch (MathOptions.getOptions().getAngleUnit()) {
								case RAD:
										return new RealNumber(((AbstractValue) expr).getValue());
								case DEG:
										// For example, an operand of π evaluates to 180 here.
										return new RealNumber((((AbstractValue) expr).getValue() * 180 / Math.PI));
								case GRAD:
										return new RealNumber((((AbstractValue) expr).getValue() * 200 / Math.PI));
								default:
										break;
						}
				}
				// A symbolic operand, or an angle unit no case matches, leaves a Rad of the
				// evaluated operand.
				return new Rad(expr);
		}
		
		@Override
		public Expression diff(final SymbolTableItem symbol) {
				return new Rad(((Expression) children[0]).diff(symbol));
		}
}
