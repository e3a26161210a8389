package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;

import java.awt.Graphics2D;

/**
 * Reprezentuje matematické konstanty. 
 */
public class Constant extends AbstractValue {

	private String name;
	private String visText;
	
	/**
	 * Vytvoří matematickou konstantu.
	 * 
	 * @param value
	 *            hodnota výrazu.
	 * @param name
	 *            název výrazu.
	 */
	public Constant(double value, String name) {
		// The parser name doubles as the display text.
		this(value, name, name);
	}
	
	/**
	 * Vytvoří duplikát výrazu.
	 */
	@Override
	public Constant clone() {
		return new Constant(value, name, visText);
	}	

	/**
	 * Vytvoří novou konstantu.
	 * @param value hodnota výrazu.
	 * @param name název výrazu pro parser.
	 * @param visText zobrazovací název výrazu.
	 */
	public Constant(double value, String name, String visText) {
		super();
		this.value = value;
		this.name = name;
		this.visText = visText;
	}

	/**
	 * Vykreslí výraz. 
	 */
	@Override
	public void draw(Graphics2D g, int x, int y) {
		// getMetrics reports the font ascent as height, so y is the top edge and the baseline sits
		// one ascent below it.
		g.drawString(visText,x,y+getMetrics(g).getHeight());
	}

	/**
	 * Vrátí metriky výrazu.
	 */
	@Override
	public ExpressionMetrics getMetrics(Graphics2D g) {
		return new ExpressionMetrics(g.getFontMetrics().stringWidth(visText), 
				g.getFontMetrics().getAscent(),g.getFontMetrics().getAscent()/2);
	}

	/**
	 *  Vrátí výraz jako text.
	 */
	@Override
	public String toString() {
		// Returns the parser name; visText is used only for drawing and metrics.
		return name;
	}

}
