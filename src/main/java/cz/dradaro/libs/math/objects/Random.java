/*
 * Random number node using Math.random(): with no arguments it yields a value in [0, 1), with one
 * argument in [0, max), and with two in [min, max); symbolic bounds keep the node unevaluated.
 */
package cz.dradaro.libs.math.objects;

public class Random extends AbstractBuildinFunction {
		
		public Random() {
				functionText = "RAND";
				children = new ExpressionObject[0];
		}
		
		public Random(final Expression max) {
				functionText = "RAND";
				children = new ExpressionObject[1];
				children[0] = max;
		}
		
		public Random(final Expression min, final Expression max) {
				functionText = "RAND";
				children = new ExpressionObject[2];
				children[1] = max;
				children[0] = min;
		}
		
		@Override
		public Expression eval() {
				// A new draw happens on every eval call, so the same node gives different results
				// each time.
				if (children.length == 1) {
						final Expression maxRes = ((Expression) children[0]).eval();
						if (maxRes instanceof AbstractValue) {
								return new RealNumber(Math.random() * ((AbstractValue) maxRes).getValue());
						} else {
								return new Random(maxRes);
						}
				} else if (children.length == 2) {
						final Expression minRes = ((Expression) children[0]).eval();
						final Expression maxRes = ((Expression) children[1]).eval();
						if (minRes instanceof AbstractValue && maxRes instanceof AbstractValue) {
								final double minVal = ((AbstractValue) minRes).getValue();
								final double maxVal = ((AbstractValue) maxRes).getValue();
								// Scales the [0, 1) draw to the span and shifts it: min 2, max 5
								// gives r * 3 + 2, somewhere in [2, 5).
								return new RealNumber((Math.random() * (maxVal - minVal)) + minVal);
						} else {
								return new Random(minRes, maxRes);
						}
				} else {
						return new RealNumber(Math.random());
				}
		}
}
