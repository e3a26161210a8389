package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphs.Graph;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

/**
 * Abstract graph object representation.
 * All graph objects must extend this base class to be properly drawn and
 * manipulated by the Graph.
 *
 */
public abstract class GraphObject {
	
	/**
	 * Indices passed to Graph.getXScale and getYScale to pick the scales that map this object's
	 * values to the screen; both default to 0.
	 */
	protected int scaleXIdx = 0; 
	protected int scaleYIdx = 0;
	
	/**
	 * Draws the graph object into the Graph.
	 * @param graph Graph the object is drawn into
	 * @param g Graphics context to use for drawing
	 * @param bounds Screen bounds
	 * @param staticZoom Static zoom factor (objects like image must be scaled by this factor,
	 * but it must not influence values re-calculations).
	 */
	public abstract void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom);
	
	/** Stores specific object data to XMLElement. */
	public abstract void storeToXML(Element rootElement);

	/** Loads specific graphObject data from XMLElement. */
	public abstract void loadFromXML(Element rootElement);
	
	/**
	 * Determines whether function on given [x,y] coordinates exists using given 
	 * tolerance &plusmn;tolerance.
	 * @param x X-coordinate of the user click
	 * @param y Y-coordinate of the user click 
	 * @param tolerance Tolerance to use (in pixels)
	 * @param parent Parent graph to access scales
	 * @return <code>true</code> if the function is present within given tolerance.
	 */
	public abstract boolean isAtPoint(int x, int y, int tolerance, Graph parent);
	
	/**
	 * The subclasses shown read the index on every draw and isAtPoint call, so a change takes
	 * effect on the next call.
	 */
	public void setScaleXIdx(int scaleIdx) {
		this.scaleXIdx = scaleIdx;
	}

	public void setScaleYIdx(int scaleIdx) {
		this.scaleYIdx = scaleIdx;
	}
	
	public int getScaleXIdx() {
		return this.scaleXIdx;
	}
	
	public int getScaleYIdx() {
		return this.scaleYIdx;
	}	
	
}
