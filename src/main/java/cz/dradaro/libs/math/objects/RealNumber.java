/*
 * Numeric leaf holding a double, with shared ONE and ZERO instances, that draws its text form.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;

import java.awt.Graphics2D;

public class RealNumber extends AbstractValue {
		public static final RealNumber ONE = new RealNumber(1);
		public static final RealNumber ZERO = new RealNumber(0);
		
		public RealNumber(final double value) {
				this.value = value;
		}
		
		@Override
		public ExpressionMetrics getMetrics(final Graphics2D g) {
				// Width is the pixel width of toString(), height the font ascent, and the third
				// argument half the ascent.
				return new ExpressionMetrics(g.getFontMetrics().stringWidth(toString()), g.getFontMetrics().getAscent(), g.getFontMetrics().getAscent() / 2);
		}
		
		@Override
		public void draw(final Graphics2D g, final int x, final int y) {
				// y is treated as the top edge; the baseline sits one metrics height lower.
				g.drawString(toString(), x, y + getMetrics(g).getHeight());
		}
}
