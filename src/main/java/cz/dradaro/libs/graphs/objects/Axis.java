/*
 * Draws one horizontal or vertical axis line of a graph and owns the tick marks and numbering
 * drawn along it. The axis keeps a crossing position in data units on the perpendicular scale.
 * draw, getScale and isAtPoint turn that position into screen coordinates through the graph's X or
 * Y scale, picked by the inherited scale indices. Both AxisUnit objects and the Numbering hold a
 * back-reference to this axis, which each constructor sets. draw paints the line, then the
 * numbering, then the primary and secondary ticks. storeToXML writes attributes and three named
 * child elements, and loadFromXML reads them back under the same names.
 */
package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.utils.EncodingUtils;

import java.awt.Color;
import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

/**
 * Axis is simple present horizontal or vertical axis in coordinate system of graph.
 *
 */
@SuppressWarnings("serial")
public class Axis extends GraphObject {

	/**
	 * X is a horizontal line placed at a Y value and Y is a vertical line placed at an X value;
	 * draw, getScale, isAtPoint and toString all branch on it.
	 */
	public enum Orientation {
		X, Y;
	}
	
	// PARAMETERS
	private Orientation orientation = Orientation.X;
	/**
	 * Data value where the line crosses: an X axis sits at y = position, a Y axis at x = position.
	 */
	private double position         = 0;
	private Color color             = Color.GRAY;
	private int strokeType          = Strokes.SOLID;
	private float strokeWidth       = 1f;
	private AxisUnit primaryAxisUnit      = new AxisUnit();
	private AxisUnit secondaryAxisUnit    = new AxisUnit();
	private Numbering numbering   	      = new Numbering();
	
	/**
	 * Leaves the child defaults (AxisUnit step 1, tick half-length 5) and only wires the
	 * back-references, without which AxisUnit.draw returns without drawing.
	 */
	public Axis() {
		primaryAxisUnit.setAxis(this);
		secondaryAxisUnit.setAxis(this);
		numbering.setAxis(this);
	}
	
	public Axis(Orientation orientation) {
		
		this.orientation = orientation;
		
		// Primary ticks reach 5 and secondary ticks 2 on each side of the line, scaled by
		// staticZoom when drawn.
		primaryAxisUnit.setEnabled(true);
		primaryAxisUnit.setUnitLineSize(5);
		
		secondaryAxisUnit.setEnabled(true);
		secondaryAxisUnit.setUnitLineSize(2);
		
		// X axes step in multiples of π (primary every 0.5π ≈ 1.571, secondary every 0.1π ≈
		// 0.314); Y axes use plain steps of 0.5 and 0.1.
		if (orientation == Orientation.X){
			
			primaryAxisUnit.setMultPI(true);
			primaryAxisUnit.setSize(0.5);
			secondaryAxisUnit.setMultPI(true);
			secondaryAxisUnit.setSize(0.1);
			
			numbering.setMultPI(true);
			numbering.setSize(0.5);
			numbering.setRelOffset(12);
			
		} else if (orientation == Orientation.Y){
			
			primaryAxisUnit.setMultPI(false);
			primaryAxisUnit.setSize(0.5);
			secondaryAxisUnit.setMultPI(false);
			secondaryAxisUnit.setSize(0.1);
			
			numbering.setMultPI(false);
			numbering.setSize(0.5);
			numbering.setRelOffset(-8);
			
		}

		// Linked after configuration; the children read orientation, position and scale indices
		// from this axis while drawing.
		primaryAxisUnit.setAxis(this);
		secondaryAxisUnit.setAxis(this);
		numbering.setAxis(this);
	}

	public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom) {
		
		Scale scaleX = graph.getXScale(scaleXIdx);
		Scale scaleY = graph.getYScale(scaleYIdx);
		
		g.setColor(color);
		g.setStroke(Strokes.getStroke(strokeType, strokeWidth));

		// Scale values are offsets inside bounds, so the bounds corner is added: with minY 20 and
		// valueToScreen(position) of 150, an X axis is drawn at screen y 170 across the full
		// bounds width.
		if (orientation == Orientation.X) {
			g.drawLine(bounds.getMinX(), bounds.getMinY() + scaleY.valueToScreen(position), 
					bounds.getMaxX(), bounds.getMinY() + scaleY.valueToScreen(position));
		} else if (orientation == Orientation.Y) {
			g.drawLine(bounds.getMinX() + scaleX.valueToScreen(position), bounds.getMinY(), 
					bounds.getMinX() + scaleX.valueToScreen(position), bounds.getMaxY());
		}
		
		// Painted after the line so that labels and ticks lie on top of it.
		numbering.draw(graph, g, bounds, staticZoom);
		
		primaryAxisUnit.draw(graph, g, bounds, staticZoom);
		secondaryAxisUnit.draw(graph, g, bounds, staticZoom);
	}

	
	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}

	public void setPosition(double position) {
		this.position = position;
	}
	
	public Orientation getOrientation() {
		return orientation;
	}

	public double getPosition() {
		return position;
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

	public AxisUnit getPrimaryAxisUnit() {
		return primaryAxisUnit;
	}

	public AxisUnit getSecondaryAxisUnit() {
		return secondaryAxisUnit;
	}

	public Numbering getNumbering() {
		return numbering;
	}

	/**
	 * Returns the scale the axis runs along, which is the one its ticks iterate over.
	 */
	public Scale getScale(Graph graph){
		if (orientation == Orientation.X){
			return graph.getXScale(scaleXIdx);
		} else if (orientation == Orientation.Y){
			return graph.getYScale(scaleYIdx);
		} else return null;
	}
	
	public void storeToXML(Element rootElement) {
		
		rootElement.setAttribute("orientation", orientation.toString());
		rootElement.setAttribute("position", Double.toString(position));
		rootElement.setAttribute("color", EncodingUtils.encodeColor(color));
		rootElement.setAttribute("strokeType", Integer.toString(strokeType));
		// The float width is written as double text, and loadFromXML casts it back to float.
		rootElement.setAttribute("strokeWidth", Double.toString(strokeWidth));
		
		// AXIS UNIT PRIMARY
		Element XMLprimaryAxisUnit = new Element("primaryAxisUnit");
		primaryAxisUnit.storeToXML(XMLprimaryAxisUnit);
		rootElement.addContent(XMLprimaryAxisUnit);
		
		// AXIS UNIT SECONDARY
		Element XMLsecondaryAxisUnit = new Element("secondaryAxisUnit");
		secondaryAxisUnit.storeToXML(XMLsecondaryAxisUnit);
		rootElement.addContent(XMLsecondaryAxisUnit);
		
		// NUMBERING
		Element XMLnumbering = new Element("numbering");
		numbering.storeToXML(XMLnumbering);
		rootElement.addContent(XMLnumbering);
	}
	
	public void loadFromXML(Element rootElement) {
		// LOAD BASIC PARAMETERS
		try {orientation = Orientation.valueOf(rootElement.getAttributeValue("orientation"));} catch (Exception e) {}
		try {position = Double.parseDouble(rootElement.getAttributeValue("position"));} catch (Exception e) {}
		try {color = EncodingUtils.decodeColor(rootElement.getAttributeValue("color"));} catch (Exception e) {}
		try {strokeType = Integer.parseInt(rootElement.getAttributeValue("strokeType"));} catch (Exception e) {}
		try {strokeWidth = (float) Double.parseDouble(rootElement.getAttributeValue("strokeWidth"));} catch (Exception e) {}
		
		// LOAD AXIS UNITS
		Element XMLprimaryAxisUnit = rootElement.getChild("primaryAxisUnit");
		Element XMLsecondaryAxisUnit = rootElement.getChild("secondaryAxisUnit");
		Element XMLnumbering = rootElement.getChild("numbering");
		// A missing child element leaves that child's settings unchanged.
		if (XMLprimaryAxisUnit != null) primaryAxisUnit.loadFromXML(XMLprimaryAxisUnit);
		if (XMLsecondaryAxisUnit != null) secondaryAxisUnit.loadFromXML(XMLsecondaryAxisUnit);
		if (XMLnumbering != null) numbering.loadFromXML(XMLnumbering);
	}
	
	public boolean isAtPoint(int x, int y, int tolerance, Graph graph){
		// Only the distance across the line counts, inclusive at both ends: with val 100 and
		// tolerance 3, an X axis matches any y from 97 to 103.
		if (orientation == Orientation.X){
			//y os
			double val = graph.getYScale(scaleYIdx).valueToScreen(position);
			if (y - tolerance <= val && y + tolerance>= val) return true;
			else return false;
		} else {
			//x os
			double val = graph.getXScale(scaleXIdx).valueToScreen(position);
			if (x - tolerance <= val && x + tolerance>= val) return true;
			else return false;
		}
	}
	
	public String toString(){
		// For an X axis at position 2 this reads "Axis X: y = " followed by 2 in the configured
		// short number format.
		if (orientation == Orientation.X) return "Axis X: y = "+MathOptions.getOptions().getShortNumberFormat().format(position);
		else return "Axis Y: x = "+MathOptions.getOptions().getShortNumberFormat().format(position);
	}

	public Color getColor() {
		return color;
	}

	public void setStrokeType(int strokeType) {
		this.strokeType = strokeType;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

}
