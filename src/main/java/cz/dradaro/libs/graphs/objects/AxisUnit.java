/*
 * Draws tick marks, and optionally full-length grid lines, at regular steps along its owning Axis.
 * draw takes an iterator from the axis's own scale and starts it with the step size, multiplied by
 * π when multPI is set. At each value it draws the grid line and then the tick across the axis
 * line, switching the shared graphics between the grid style and the tick style each time. Nothing
 * is drawn until setAxis supplies the owner, which gives orientation, crossing position and scale
 * indices. storeToXML and loadFromXML use the same attribute names.
 */
package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.graphs.scales.iterators.Iterator;
import cz.dradaro.libs.utils.EncodingUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

/**
 * AxisUnit is simple present unit marks and grid on graph.
 *
 */
@SuppressWarnings("serial")
public class AxisUnit extends GraphObject {
	
	// PARAMETERS
	private boolean enabled      = true;
	/**
	 * Grid and ticks are switched separately, so either, both or neither can appear at each step.
	 */
	private boolean gridEnabled  = false;
	private boolean multPI       = false;
	/**
	 * Step between marks in data units, or in multiples of π when multPI is true.
	 */
	private double size          = 1;
	/**
	 * Tick half-length in pixels before zoom; a tick spans twice this across the axis.
	 */
	private int unitLineSize     = 5;
	private Color color          = Color.BLACK;
	private int strokeType       = Strokes.SOLID;
	private float strokeWidth    = 1f;
	private Color gridColor      = Color.GRAY;
	private int gridStrokeType   = Strokes.DOTTED;
	private float gridStrokeWidth= 1f;
	private Axis axis	         = null;
	
	public boolean getEnabled() {
		return enabled;
	}

	public boolean getGridEnabled() {
		return gridEnabled;
	}
	
	public boolean getMultPI() {
		return multPI;
	}
	
	public double getSize() {
		return size;
	}
	
	public Color getColor() {
		return color;
	}
	
	public Color getGridColor() {
		return gridColor;
	}
	
	public double getUnitLineSize() {
		return unitLineSize;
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

	public void setGridStroke(int strokeType, float strokeWidth) {
		this.gridStrokeType = strokeType;
		this.gridStrokeWidth = strokeWidth;
	}
	
	public int getGridStrokeType() {
		return gridStrokeType;
	}
	
	public float getGridStrokeWidth() {
		return gridStrokeWidth;
	}
	
	/**
	 * Called for every mark because the grid line drawn just before may have left the graphics in
	 * the grid style.
	 */
	public void prepareUnitGraphics(Graphics2D g){
		g.setColor(color);
		g.setStroke(Strokes.getStroke(strokeType, strokeWidth));
	}
	
	public void prepareGridGraphics(Graphics2D g){
		g.setColor(gridColor);
		g.setStroke(Strokes.getStroke(gridStrokeType, gridStrokeWidth));
	}
	
	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public void setGridEnabled(boolean value) {
		this.gridEnabled = value;
	}
	
	public void setMultPI(boolean value) {
		this.multPI = value;
	}
	
	public void setSize(double size) {
		// Zero and negative values are ignored, so the previous step stays in place.
		if (size > 0) this.size = size;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setGridColor(Color color) {
		this.gridColor = color;
	}
	
	public void setUnitLineSize(int value) {
		this.unitLineSize = value;
	}
	
	public void setAxis(Axis axis){
		this.axis = axis;
	}
	
	public Axis getAxis(){
		return axis;
	}
	
	public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom) {
		
		// Without an owning axis there is no orientation or crossing position to draw against.
		if (axis == null) return;
		
		Scale scaleX = graph.getXScale(axis.getScaleXIdx());
		Scale scaleY = graph.getYScale(axis.getScaleYIdx());
		
		if (axis.getOrientation() == Axis.Orientation.X){
	
			Iterator iterator = scaleX.getIterator();
			
			// With multPI and size 0.5 the iterator step is 0.5π ≈ 1.571 data units.
			if (multPI) iterator.init(size*Math.PI);
			else iterator.init(size);
			
			double y = bounds.getMinY() + scaleY.valueToScreen(axis.getPosition());
			// The do-while draws the iterator's first value before nextStep is consulted, so each
			// call draws at least one mark.
			do {
				double x = bounds.getMinX() + scaleX.valueToScreen(iterator.getValue());
	
				if (gridEnabled) {
					prepareGridGraphics(g);
					g.drawLine(x, bounds.getMinY(), x, bounds.getMaxY());
				}
	
				if (enabled) {
					prepareUnitGraphics(g);
					// With unitLineSize 5 and staticZoom 2 the tick runs from y − 10 to y + 10, 20
					// pixels across the axis.
					g.drawLine(x, y - unitLineSize * staticZoom, x, y + unitLineSize * staticZoom);
				}
						
			} while(iterator.nextStep());
			
		} else if (axis.getOrientation() == Axis.Orientation.Y){
				
			Iterator iterator = scaleY.getIterator();
			
			if (multPI) iterator.init(size*Math.PI);
			else iterator.init(size);
			
			double x = bounds.getMinX() + scaleX.valueToScreen(axis.getPosition());
			do {
				double y = bounds.getMinY() + scaleY.valueToScreen(iterator.getValue());
	
				if (gridEnabled) {
					prepareGridGraphics(g);
					g.drawLine(bounds.getMinX(), y, bounds.getMaxX(), y);
				}
				
				if (enabled) {
					prepareUnitGraphics(g);
					// Tick ends are rounded to whole pixels here: x 100.4 with half-length 5 gives
					// 95 to 105.
					g.drawLine((int) Math.round(x - unitLineSize * staticZoom), y, 
							(int) Math.round(x + unitLineSize * staticZoom), y);
				}
				
			} while(iterator.nextStep());
		}
	}

	public void storeToXML(Element rootElement) {
		
		rootElement.setAttribute("enabled", Boolean.toString(enabled));
		rootElement.setAttribute("gridEnabled", Boolean.toString(gridEnabled));
		rootElement.setAttribute("multPI", Boolean.toString(multPI));
		rootElement.setAttribute("size", Double.toString(size));
		rootElement.setAttribute("unitLineSize", Integer.toString(unitLineSize));
		rootElement.setAttribute("color", EncodingUtils.encodeColor(color));
		rootElement.setAttribute("strokeType", Integer.toString(strokeType));
		rootElement.setAttribute("strokeWidth", Double.toString(strokeWidth));
		rootElement.setAttribute("gridColor", EncodingUtils.encodeColor(gridColor));
		rootElement.setAttribute("gridStrokeType", Integer.toString(gridStrokeType));
		rootElement.setAttribute("gridStrokeWidth", Double.toString(gridStrokeWidth));
	}
	
	public void loadFromXML(Element rootElement) {
		// LOAD BASIC PARAMETERS
		try {enabled = Boolean.parseBoolean(rootElement.getAttributeValue("enabled"));} catch (Exception e) {}
		try {gridEnabled = Boolean.parseBoolean(rootElement.getAttributeValue("gridEnabled"));} catch (Exception e) {}
		try {multPI = Boolean.parseBoolean(rootElement.getAttributeValue("multPI"));} catch (Exception e) {}
		try {size = Double.parseDouble(rootElement.getAttributeValue("size"));} catch (Exception e) {}
		try {unitLineSize = Integer.parseInt(rootElement.getAttributeValue("unitLineSize"));} catch (Exception e) {}
		try {color = EncodingUtils.decodeColor(rootElement.getAttributeValue("color"));} catch (Exception e) {}
		try {strokeType = Integer.parseInt(rootElement.getAttributeValue("strokeType"));} catch (Exception e) {}
		try {strokeWidth = (float) Double.parseDouble(rootElement.getAttributeValue("strokeWidth"));} catch (Exception e) {}
		try {gridColor = EncodingUtils.decodeColor(rootElement.getAttributeValue("gridColor"));} catch (Exception e) {}
		try {gridStrokeType = Integer.parseInt(rootElement.getAttributeValue("gridStrokeType"));} catch (Exception e) {}
		try {gridStrokeWidth = (float) Double.parseDouble(rootElement.getAttributeValue("gridStrokeWidth"));} catch (Exception e) {}
	}

	/**
	 * Units never report a hit at any point.
	 */
	public boolean isAtPoint(int x, int y, int tolerance, Graph graph) {
		return false;
	}
}
