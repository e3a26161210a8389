/*
 * Draws the tick labels of one axis of a function graph: draw picks the axis's X and Y scales,
 * walks the scale iterator along the axis and writes one formatted number per step at a fixed
 * offset from the axis line. The label value is counted apart from the iterator, so in π mode
 * labels read as multiples of π while positions follow the scale. Each draw records in graphicSize
 * how much room the labels took, which getGraphicSize reports afterwards. Settings go to and come
 * from XML attributes, and the labels never take part in hit testing.
 */
package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.DrawString;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.graphs.scales.iterators.Iterator;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.utils.EncodingUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

/** objekt Numbering reprezentuje objekt číslování os v grafu funkce */
public class Numbering extends GraphObject {

	/**
	 * When false, draw returns before touching the graphics context.
	 */
	private boolean enabled = true;
	/**
	 * Without an axis draw does nothing; the axis supplies orientation, scale indices and the
	 * position of the axis line in values of the other scale.
	 */
	private Axis axis = null;
	/**
	 * When set, steps are size·π long and each label gets the π symbol appended.
	 */
	private boolean multPI = false;
	private boolean skipZero = true;
    /**
     * Label step in display units, kept above zero by setSize.
     */
    private double size = 1.0;
    private Font numberingFont = new Font("SansSerif",Font.PLAIN,10);
	private double relOffset = 8;
	private Color color = Color.BLACK;
	private boolean skipLast = false;
	
	/**
	 * Room taken by labels in the last draw: font height in pixels for an X axis, widest label
	 * width for a Y axis; zero until draw has run.
	 */
	private int graphicSize;
	
	public void setAxis(Axis axis){
		this.axis = axis;
	}
	
	public Axis getAxis(){
		return axis;
	}
	
	public void setEnabled(boolean value){
		enabled = value;
	}
	
	public boolean getEnabled(){
		return enabled;
	}
	
	public void setMultPI(boolean value){
		multPI = value;
	}
	
	public int getGraphicSize(){
		return graphicSize;
	}
	
	public boolean getMultPI(){
		return multPI;
	}
	
	public void setSkipZero(boolean value){
		skipZero = value;
	}
	
	public boolean getSkipZero(){
		return skipZero;
	}
	
	/**
	 * Zero or negative values are ignored and the previous size is kept.
	 */
	public void setSize(double size) {
		if (size > 0.0) this.size = size;
	}
	
    public double getSize() {
		return size;
	}
    
    public void setRelOffset(double value){
    	relOffset = value;
    }
    
    public double getRelOffset(){
    	return relOffset;
    }
    
    public void setNumberingFont(Font font){
    	this.numberingFont = font;
    }
    
    public Font getNumberingFont(){
    	return this.numberingFont;
    }
		
	
    /** nakreslí číslování osy
     * @param g VectorGraphics rozhraní pro kreslení
     * @param bounds omezení pro kreslení
     */
    public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom) {

    	if(axis == null) return;
    	if(!enabled) return;
    	
    	g.setColor(this.color);
    	// Both scales are needed on either axis: one places labels along the axis, the other
    	// places the axis line itself.
    	Scale scaleX = graph.getXScale(axis.getScaleXIdx());
        Scale scaleY = graph.getYScale(axis.getScaleYIdx());
        
        // The label area is bounds widened by the graph margins scaled by staticZoom and is handed
        // to DrawString as its area limit; bounds starting at x = 50 with a left margin of 40 at
        // zoom 2 give an area starting at x = -30.
        Rectangle graphicsArea = new Rectangle(
        		(int)(bounds.getBounds().getMinX() - graph.getLeftMargin()*staticZoom),
        		(int)(bounds.getBounds().getMinY() - graph.getTopMargin()*staticZoom),
        		(int)(bounds.getWidth() + (graph.getLeftMargin() + graph.getRightMargin())*staticZoom),
        		(int)(bounds.getHeight() + (graph.getTopMargin() + graph.getBottomMargin())*staticZoom)
        		);
        
        double displayValue;
    	// Font size follows the zoom: a 10 pt font at staticZoom 1.5 becomes 15 pt.
    	Font font = this.numberingFont.deriveFont((float) (this.numberingFont.getSize() * staticZoom));
    	g.setFont(font);
        
    	if(axis.getOrientation() == Axis.Orientation.X){
        	// A horizontal axis takes one text line of room, so the font height is recorded.
        	this.graphicSize = g.getFontMetrics().getHeight();

            Iterator iterator = scaleX.getIterator();
            // In π mode the iterator gets size·π, so size 0.5 becomes about 1.571 in scale units.
            if (multPI) iterator.init(size*Math.PI);
            else iterator.init(size);
            
            double y = bounds.getMinY() + scaleY.valueToScreen(axis.getPosition());
            displayValue = iterator.getValue();
            // The first label is the first iterator value, turned into units of π in π mode; a
            // first value of π gives 1.
            if (multPI) displayValue /= Math.PI;

            // Runs at least once, so the first iterator value is labelled before nextStep is asked
            // for another.
            do {
            	// Zero is tested on the iterator value itself.
            	if(skipZero==false || iterator.getValue()!=0){ //nevynechavam nulu nebo hodnota neni nula
            		// skipLast drops only the iterator's final step.
            		if( !skipLast || !iterator.isLastStep() ){
		                double x = bounds.getMinX() + scaleX.valueToScreen(iterator.getValue());
		            	String displayStr = graph.getNumberFormat().format(displayValue);
		            	if(this.multPI) displayStr += MathOptions.symbol_PI;
		            	// Labels are centred on the tick and pushed down by relOffset·staticZoom,
		            	// 8 · 2 = 16 pixels at zoom 2.
		            	DrawString.drawString(g, displayStr, x, y+relOffset*staticZoom, DrawString.HorAlign.CENTER, DrawString.VertAlign.CENTER, true, graphicsArea);
            		}
            	}
	            
	            // The label grows by size whatever the iterator returned, so in π mode with size
	            // 0.5 the labels read 1, 1.5, 2 and so on, each followed by π.
	            displayValue += this.size;
	            
            } while(iterator.nextStep());
    	}else if(axis.getOrientation() == Axis.Orientation.Y){
        	// For a vertical axis the width grows as labels are measured, so it starts at zero.
        	this.graphicSize = 0;
    		
    		Iterator iterator = scaleY.getIterator();
            if (multPI) iterator.init(size*Math.PI);
            else iterator.init(size);
	            
	        double x = bounds.getMinX() + scaleX.valueToScreen(axis.getPosition());
	        displayValue = iterator.getValue();
	        if (multPI) displayValue /= Math.PI;
	
	        do {
	        	// In this branch zero is tested on the shown label value.
	        	if(skipZero==false || displayValue!=0){
	        		
		        	double y = bounds.getMinY() + scaleY.valueToScreen(iterator.getValue());
	            	String displayStr = graph.getNumberFormat().format(displayValue);
	            	if(this.multPI) displayStr += MathOptions.symbol_PI;
	            	
	            	// The widest label so far is kept; labels measured at 6 and 12 pixels leave
	            	// 12.
	            	int grSize = (int)g.getFontMetrics().getStringBounds(displayStr, g).getWidth();
	            	if(graphicSize < grSize)
	            		graphicSize = grSize;
	            	
	            	// Right alignment makes the text end relOffset·staticZoom pixels right of the
	            	// axis line, so a negative offset moves it to the left side.
	            	DrawString.drawString(g, displayStr, x+relOffset*staticZoom, y, DrawString.HorAlign.RIGHT, DrawString.VertAlign.CENTER, true, graphicsArea);
	            
	        	}
	        	displayValue += this.size;
	            
	        } while(iterator.nextStep());
    	}
    	
	}
	
	
	/**
	 * Axis and skipLast are not written; font and color pass through EncodingUtils.
	 */
	public void storeToXML(Element rootElement) {
		rootElement.setAttribute( "enabled", Boolean.toString(this.enabled) );
		rootElement.setAttribute( "multPI", Boolean.toString(this.multPI) );
		rootElement.setAttribute( "skipZero", Boolean.toString(this.skipZero) );
		rootElement.setAttribute( "size", Double.toString(this.size) );
		rootElement.setAttribute( "relOffset", Double.toString(this.relOffset) );
		rootElement.setAttribute( "numberingFont", EncodingUtils.encodeFont( this.numberingFont ) );
		rootElement.setAttribute( "color", EncodingUtils.encodeColor(this.color) );
	}
	
	/**
	 * Each attribute has its own try block, so a missing or malformed value leaves just that field
	 * unchanged.
	 */
	public void loadFromXML(Element rootElement) {
		
		try{				
			// Boolean.parseBoolean returns false for a missing attribute, so an element without
			// enabled turns the numbering off.
			this.enabled = Boolean.parseBoolean( rootElement.getAttributeValue("enabled") );
		}catch(Exception e){}

		try{				
			this.multPI = Boolean.parseBoolean( rootElement.getAttributeValue("multPI") );
		}catch(Exception e){}		
		
		try{				
			this.skipZero = Boolean.parseBoolean( rootElement.getAttributeValue("skipZero") );
		}catch(Exception e){}
		
		try{				
			// Double.parseDouble throws on a missing attribute, which keeps the current size.
			this.size = Double.parseDouble( rootElement.getAttributeValue("size") );
		}catch(Exception e){}
		
		try{				
			this.relOffset = Double.parseDouble( rootElement.getAttributeValue("relOffset") );
		}catch(Exception e){}
		
		try{				
			this.numberingFont = EncodingUtils.decodeFont( rootElement.getAttributeValue("numberingFont") );
		}catch(Exception e){}
		
		try{				
			this.color = EncodingUtils.decodeColor( rootElement.getAttributeValue("color") );
		}catch(Exception e){}
		
	}

	@Override
	public boolean isAtPoint(int x, int y, int tolerance, Graph graph) {
		// Numbering is never reported as hit.
		return false;
	}   
	
}
