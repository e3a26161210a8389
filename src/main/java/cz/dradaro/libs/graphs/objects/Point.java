/*
 * Marks a single data point of a graph with an X-shaped cross, optionally with error bars. draw
 * converts the stored value to screen coordinates through the object's X and Y scales, draws each
 * tolerance bar that is set as a line from the point with a short perpendicular cap at its end,
 * and then draws the cross on top. Tolerances are offsets from the point, and null means no bar on
 * that side. The XML methods read and write the style, the position and only the tolerances that
 * are set, and isAtPoint tests a square around the point's scale position.
 */
package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.utils.EncodingUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

public class Point extends GraphObject{
	
	/**
	 * Line width of the cross, scaled by staticZoom at draw time.
	 */
	private float strokeWidth = 1.5f;
	/**
	 * Half the width of the cross before zoom: 4 at zoom 2 gives arms reaching 8 pixels from the
	 * centre on each side.
	 */
	private double crossSize = 4.0;
	private Color color = Color.BLACK;
	
	private float toleranceStrokeWidth = 1f;
	/**
	 * Half the length of each bar's end cap before zoom.
	 */
	private double toleranceSize = 3.0;
	private Color toleranceColor = Color.BLACK;
	
	private Point2D point = new Point2D.Double();
	/**
	 * Optional offsets in data units; max is added to the coordinate and min subtracted, so both
	 * are given as positive distances.
	 */
	private Double xToleranceMin;
	private Double xToleranceMax;
	private Double yToleranceMin;
	private Double yToleranceMax;
	
	public Point(){
		super();
	}
	
	public void setPoint(double x, double y){
		this.point.setLocation(x, y);
	}
	
	/**
	 * Either bound may be null to omit that side's bar; a negative value makes the bar point the
	 * other way.
	 */
	public void setXTolerance(Double min, Double max){
		this.xToleranceMax = max;
		this.xToleranceMin = min;
	}
	
	public void setYTolerance(Double min, Double max){
		this.yToleranceMax = max;
		this.yToleranceMin = min;
	}
	
	/** provede zakreslení na plochu kresby
     * @param g VectorGraphics rozhraní pro kreslení
     * @param bounds omezení pro kreslení
     */
	@Override
	public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom) {
		
    	Scale scaleX = graph.getXScale(this.scaleXIdx);
        Scale scaleY = graph.getYScale(this.scaleYIdx);
        
		double x = bounds.getMinX() + scaleX.valueToScreen(this.point.getX());
		double y = bounds.getMinY() + scaleY.valueToScreen(this.point.getY());
		
		// Bars are drawn first in their own stroke and color so that the cross drawn afterwards
		// lies on top.
		g.setStroke(Strokes.getSolidStroke((float)(this.toleranceStrokeWidth * staticZoom)));
		g.setColor(this.toleranceColor);
		
		if(this.xToleranceMax!=null){
			// A point at x = 2 with xToleranceMax 0.5 gets a bar to x = 2.5.
			double tx = bounds.getMinX() + scaleX.valueToScreen(this.point.getX() + this.xToleranceMax);

			//Kreslení osy X pravý interval
			g.drawLine(x, y, tx, y);
			g.drawLine(tx, y - this.toleranceSize*staticZoom, tx, y + this.toleranceSize*staticZoom);

		}
		
		if(this.xToleranceMin!=null){
			// The min offset is subtracted: xToleranceMin 0.5 on a point at x = 2 ends the bar at
			// x = 1.5.
			double tx = bounds.getMinX() + scaleX.valueToScreen(this.point.getX() - this.xToleranceMin);

			//Kreslení osy X levý interval
			g.drawLine(x, y, tx, y);
			// The cap spans toleranceSize·staticZoom on each side of the bar end, 3 · 2 = 6 pixels
			// at zoom 2.
			g.drawLine(tx, y - this.toleranceSize*staticZoom, tx, y + this.toleranceSize*staticZoom);

		}
		
		if(this.yToleranceMax!=null){
			// Which screen direction the bar takes follows the Y scale's valueToScreen.
			double ty = bounds.getMinY() + scaleY.valueToScreen(this.point.getY() + this.yToleranceMax);
			
			//Kreslení osy Y horní interval
			g.drawLine(x, y, x, ty);
			g.drawLine(x - this.toleranceSize*staticZoom, ty, x + this.toleranceSize*staticZoom, ty);
		}
		
		if(this.yToleranceMin!=null){
			double ty = bounds.getMinY() + scaleY.valueToScreen(this.point.getY() - this.yToleranceMin);
			
			//Kreslení osy Y dolní interval
			g.drawLine(x, y, x, ty);
			g.drawLine(x - this.toleranceSize*staticZoom, ty, x + this.toleranceSize*staticZoom, ty);
		}
		
		g.setStroke(Strokes.getSolidStroke((float)(this.strokeWidth * staticZoom)));
		g.setColor(this.color);

		//Kreslení křížku bodu
		g.drawLine( x-this.crossSize*staticZoom, y-this.crossSize*staticZoom, x+this.crossSize*staticZoom, y+this.crossSize*staticZoom);
		g.drawLine( x+this.crossSize*staticZoom, y-this.crossSize*staticZoom, x-this.crossSize*staticZoom, y+this.crossSize*staticZoom);
	}
	
    /** provede načtení z XML*/
	@Override
    public void loadFromXML(Element rootElement){
        // Each attribute is read in its own try block, so a missing or malformed value keeps that
        // field's current value.
        try{
            this.color = EncodingUtils.decodeColor( rootElement.getAttributeValue("color") );
        } catch(Exception e){}
        
        try{
            this.toleranceColor = EncodingUtils.decodeColor( rootElement.getAttributeValue("toleranceColor") );
        } catch(Exception e){}
        
        try{
            this.strokeWidth = (float)Double.parseDouble( rootElement.getAttributeValue("strokeWidth") );
        } catch(Exception e){}
        
        try{
            this.toleranceStrokeWidth = (float)Double.parseDouble( rootElement.getAttributeValue("toleranceStrokeWidth") );
        } catch(Exception e){}
        
        try{
            this.crossSize = Double.parseDouble( rootElement.getAttributeValue("crossSize") );
        } catch(Exception e){}
        
        try{
            this.toleranceSize = Double.parseDouble( rootElement.getAttributeValue("toleranceSize") );
        } catch(Exception e){}
        
        try {
            // x and y are set together, so if either is missing or malformed the position stays
            // unchanged.
            this.point.setLocation(Double.parseDouble( rootElement.getAttributeValue("x") ), Double.parseDouble( rootElement.getAttributeValue("y") ) );
        } catch(Exception e){}
        
        
        try {
            // Double.parseDouble throws on a missing attribute, so an absent tolerance keeps its
            // previous value, null on a new point.
            this.xToleranceMin = Double.parseDouble( rootElement.getAttributeValue("xToleranceMin") );
        } catch(Exception e){}
        
        try {
            this.xToleranceMax = Double.parseDouble( rootElement.getAttributeValue("xToleranceMax") );
        } catch(Exception e){}
        
        try {
            this.yToleranceMin = Double.parseDouble( rootElement.getAttributeValue("yToleranceMin") );
        } catch(Exception e){}
        
        try {
            this.yToleranceMax = Double.parseDouble( rootElement.getAttributeValue("yToleranceMax") );
        } catch(Exception e){}
        
    }
	
    /** provede uložení do XML*/
    @Override
	public void storeToXML(Element rootElement){
		
    	rootElement.setAttribute("color", EncodingUtils.encodeColor( this.color ) );
        // The float widths are written through Double.toString, so 1.5 becomes "1.5", and
        // loadFromXML casts the parsed double back to float.
        rootElement.setAttribute("strokeWidth", Double.toString( this.strokeWidth ) );
        rootElement.setAttribute("crossSize", Double.toString( this.crossSize ) );
        rootElement.setAttribute("toleranceStrokeWidth", Double.toString( this.toleranceStrokeWidth ) );
        rootElement.setAttribute("toleranceSize", Double.toString( this.toleranceSize ) );
        rootElement.setAttribute("toleranceColor", EncodingUtils.encodeColor( this.toleranceColor ) );
        rootElement.setAttribute("x", Double.toString( this.point.getX() ) );
        rootElement.setAttribute("y", Double.toString( this.point.getY() ) );
        // Unset tolerances are left out, so loadFromXML keeps them absent.
        if(this.xToleranceMin!=null)
        	rootElement.setAttribute("xToleranceMin", Double.toString( this.xToleranceMin ) );
        if(this.xToleranceMax!=null)
        	rootElement.setAttribute("xToleranceMax", Double.toString( this.xToleranceMax ) );
        if(this.yToleranceMin!=null)
        	rootElement.setAttribute("yToleranceMin", Double.toString( this.yToleranceMin ) );
        if(this.yToleranceMax!=null)
        	rootElement.setAttribute("yToleranceMax", Double.toString( this.yToleranceMax ) );
		
	}

	@Override
	public boolean isAtPoint(int x, int y, int tolerance, Graph graph) {
		// Positions are compared with the scale values directly; unlike draw, no bounds origin is
		// added.
		double valX = graph.getXScale( this.scaleXIdx ).valueToScreen( this.point.getX() );
		double valY = graph.getYScale( this.scaleYIdx ).valueToScreen( this.point.getY() );
        // Square hit area of half-side tolerance around the point.
        if( (valX-tolerance<=x && valX+tolerance>=x) && ( (valY-tolerance<=y && valY+tolerance>=y) ) ){
        	return true;
        }
		return false;
	}

}
