/*
 * Turns an integer line-style code into an AWT BasicStroke of a given width, with butt caps and
 * round joins. The dotted and dashed patterns are multiplied by the width, so the gaps keep their
 * proportion to the line's thickness.
 */
package cz.dradaro.libs.graphics;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class Strokes {

	public static final int SOLID  = 1;
	public static final int DOTTED = 2;
	public static final int DASHED = 3;

	public static Stroke getStroke(int type, float width) {
		switch (type) {
		case SOLID:
			return getSolidStroke(width);
		case DOTTED:
			return getDottedStroke(width);
		case DASHED:
			return getDashedStroke(width);
		}
		// Any code other than the three constants falls back to a solid line, so an unknown type
		// never fails.
		return getSolidStroke(width);
	}

	public static Stroke getSolidStroke(float width) {
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
	}

	public static Stroke getDottedStroke(float width) {
		// One unit on and two off, times the width: for width 2 this becomes 2 on and 4 off.
		float[] dashes = {1.0f, 2.0f};
		for (int i = 0; i < dashes.length; i++)
			dashes[i] *= width;
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f, dashes, 0.0f);
	}

	public static Stroke getDashedStroke(float width) {
		// Equal dash and gap of three widths each: for width 1.5 this becomes 4.5 on and 4.5 off.
		float[] dashes = {3.0f, 3.0f};
		for (int i = 0; i < dashes.length; i++)
			dashes[i] *= width;
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f, dashes, 0.0f);
	}

}
