package cz.dradaro.libs.graphics;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class DrawString {

	public static enum HorAlign {
		LEFT, CENTER, RIGHT
	};

	public static enum VertAlign {
		TOP, CENTER, BOTTOM, BOTTOMLINE
	};

	/**
	 * Nakresli zarovnany text
	 * @param g 
	 * @param s text
	 * @param x x-ova souradnice
	 * @param y y-ova souradnice
	 */
	public static void drawString(Graphics2D g, String s, double x,
			double y) {
		DrawString.drawString(g, s, x, y, HorAlign.CENTER, VertAlign.CENTER);
	}

	/**
	 * Nakresli zarovnany text
	 * @param g 
	 * @param s text
	 * @param x x-ova souradnice
	 * @param y y-ova souradnice
	 * @param h horizontální zarovnání
	 * @param v vertikální zarovnání
	 */
	public static void drawString(Graphics2D g, String s, double x,
			double y, HorAlign h, VertAlign v) {
		drawString(g, s, x, y, h, v, false, null);
	}

	/**
	 * Nakresli zarovnany text
	 * @param g 
	 * @param s text
	 * @param x x-ova souradnice
	 * @param y y-ova souradnice
	 * @param h horizontální zarovnání
	 * @param v vertikální zarovnání
	 * @param autoClip clipování
	 * @param area oblast clipování
	 */
	public static void drawString(Graphics2D g, String s, double x,
			double y, HorAlign h, VertAlign v, boolean autoClip,
			Rectangle area) {
		// A max_width of 0 turns off font shrinking.
		drawString(g, s, x, y, h, v, autoClip, area, 0);
	}

	/**
	 * Nakresli zarovnany text
	 * @param g 
	 * @param s text
	 * @param x x-ova souradnice
	 * @param y y-ova souradnice
	 * @param h horizontální zarovnání
	 * @param v vertikální zarovnání
	 * @param max_width maximalne sirka textu
	 */
	public static void drawString(Graphics2D g, String s, double x,
			double y, HorAlign h, VertAlign v, int max_width) {
		drawString(g, s, x, y, h, v, false, null, max_width);
	}

	/**
	 * Nakresli zarovnany text
	 * @param g 
	 * @param s text
	 * @param x x-ova souradnice
	 * @param y y-ova souradnice
	 * @param h horizontální zarovnání
	 * @param v vertikální zarovnání
	 * @param autoClip clipování
	 * @param area oblast clipování
	 * @param max_width maximalne sirka textu
	 */
	public static void drawString(Graphics2D g, String s, double x,
			double y, HorAlign h, VertAlign v, boolean autoClip,
			Rectangle area, int max_width) {
		double dx = x;
		double dy = y;

		// Shrinks the font one point at a time until the text fits. The smaller font stays set on
		// g after this returns.
		if (max_width > 0) {
			while (g.getFontMetrics().stringWidth(s) > max_width)
				g.setFont(g.getFont().deriveFont(
						(float) (g.getFont().getSize() - 1)));
		}

		FontMetrics fm = g.getFontMetrics();
		int strWidth = fm.stringWidth(s);
		Rectangle2D rect = fm.getStringBounds(s, g);
		// Height comes from the string bounds and is truncated to int. Each vertical case below
		// treats it as a box from dy - strHeight up to the baseline dy.
		int strHeight = (int) rect.getHeight();

		switch (h) {
		case LEFT:
			dx = x;
			break;
		case CENTER:
			dx = x - strWidth / 2.0;
			break;
		case RIGHT:
			dx = x - strWidth;
			break;
		}

		switch (v) {
		case TOP:
			// y becomes the top edge of the box.
			dy = y + strHeight;
			break;
		case CENTER:
			// Puts the middle of the box at y. With height 20 and descent 4, the baseline lands at
			// y + 6.
			dy = y + strHeight / 2.0 - fm.getDescent();
			break;
		case BOTTOM:
			dy = y;
			break;
		case BOTTOMLINE:
			// BOTTOM puts the baseline at y. BOTTOMLINE puts the bottom of the descenders at y.
			dy = y - fm.getDescent();
			break;
		}

		// All four corners must lie inside area, or nothing is drawn. area must not be null when
		// autoClip is true.
		if (autoClip
				&& (!area.contains(dx, dy)
						|| !area.contains(dx + strWidth, dy)
						|| !area.contains(dx, dy - strHeight) || !area.contains(
						dx + strWidth, dy - strHeight)))
			return;

		g.drawString(s, (float) dx, (float) dy);
	}

}
