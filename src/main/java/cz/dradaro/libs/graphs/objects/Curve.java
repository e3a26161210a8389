/*
 * Holds the colour, stroke and precision settings that curve subclasses share, and saves them to
 * and restores them from attributes of an XML element. Subclasses read the protected fields
 * directly.
 */
package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.utils.EncodingUtils;

import java.awt.Color;

import org.jdom.Element;

/**
 * Parent abstract class for all curves present on the graph.
 *
 */
@SuppressWarnings("serial")
public abstract class Curve extends GraphObject {
	
	protected Color color             = Color.BLACK;
	protected int strokeType          = Strokes.SOLID;
	protected float strokeWidth       = 1f;
	/**
	 * Defaults to 0.5, and loadFromXML falls back to the same value.
	 */
	protected double precision 		  = 0.5;

	public void setColor(Color color) {
		this.color = color;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setStroke(int strokeType, float strokeWidth) {
		this.strokeType = strokeType;
		this.strokeWidth = strokeWidth;
	}
	
	public int getStrokeType() {
		return strokeType;
	}
	
	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setPrecision(double value) {
		precision = value;
	}
	
	public double getPrecision() {
		return precision;
	}

	public void storeToXML(Element rootElement) {
		rootElement.setAttribute("precision", Double.toString(precision));
		rootElement.setAttribute("color", EncodingUtils.encodeColor(color));
		rootElement.setAttribute("strokeType", Integer.toString(strokeType));
		// The float width is written as double text and narrowed back to float on load.
		rootElement.setAttribute("strokeWidth", Double.toString(strokeWidth));
	}
	
	public void loadFromXML(Element rootElement) {
		// LOAD BASIC PARAMETERS
		try {precision = Double.parseDouble(rootElement.getAttributeValue("precision"));} catch (Exception e) {precision = 0.5;}
		try {color = EncodingUtils.decodeColor(rootElement.getAttributeValue("color"));} catch (Exception e) {color = Color.BLACK;}
		try {strokeType = Integer.parseInt(rootElement.getAttributeValue("strokeType"));} catch (Exception e) {strokeType = Strokes.SOLID;}
		try {strokeWidth = (float) Double.parseDouble(rootElement.getAttributeValue("strokeWidth"));} catch (Exception e) {strokeWidth = 1f;}
	}
}
