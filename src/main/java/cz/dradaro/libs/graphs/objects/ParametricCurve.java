/*
 * Draws a parametric curve whose x and y are two expressions in one parameter symbol, sampled
 * across [paramStart, paramStop], which is first multiplied by π when piMult is set. Both draw and
 * isAtPoint bind the parameter symbol to a fresh number object and change its value at each sample
 * before evaluating the expressions, so paramSymbol must be set before either runs. Draw joins
 * runs of numeric samples into polylines and breaks the line wherever evaluation fails or gives a
 * non-number; isAtPoint samples ten times more coarsely and tests each point against a square
 * around the cursor. The XML methods keep the expressions as source text and rebuild them against
 * a symbol table on load.
 */
package cz.dradaro.libs.graphs.objects;

import cz.dradaro.libs.graphics.Strokes;
import cz.dradaro.libs.graphs.Graph;
import cz.dradaro.libs.graphs.scales.Scale;
import cz.dradaro.libs.math.compiler.ExpressionParser;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.compiler.symbols.SymbolNumber;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.AbstractValue;
import cz.dradaro.libs.math.objects.Equal;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.RealNumber;
import cz.dradaro.libs.math.objects.Substraction;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

import org.freehep.graphics2d.VectorGraphics;
import org.jdom.Element;

/**objekt pro vykreslování parametrické křivky*/
public class ParametricCurve extends Curve {
	
	/**
	 * Number of steps across the parameter range when precision is 1; a precision of 2 gives 500.
	 */
	private static final double DEFAULT_STEPS = 1000.0;
	private Expression xExpression = null;
	private Expression yExpression = null;
	private SymbolTableItem paramSymbol = null;
	/**
	 * With the defaults 0, 2 and piMult set the curve runs over p from 0 to 2π.
	 */
	private double paramStart = 0.0;
	private double paramStop = 2.0;
	private boolean piMult = true;
	
    public boolean isPiMult() {
		return piMult;
	}
	public void setPiMult(boolean piMult) {
		this.piMult = piMult;
	}
	public ParametricCurve(){
    	
    }
    
    /**
     * piMult keeps its default true here, so start and stop are read as multiples of π.
     */
    public ParametricCurve(Expression xExpression, Expression yExpression, SymbolTableItem paramSymbol, double paramStart, double paramStop){
    	this.xExpression = xExpression;
    	this.yExpression = yExpression;
    	this.paramSymbol = paramSymbol;
    	this.paramStart = paramStart;
    	this.paramStop = paramStop;
    }
    
    /** nakreslí graf parametrické funkce  */
    public void draw(Graph graph, VectorGraphics g, Rectangle bounds, double staticZoom)  {

    	g.setColor(this.color);
    	g.setStroke( Strokes.getStroke( this.strokeType, (float) (this.strokeWidth * staticZoom) ) );
		
    	SymbolNumber symbolP = new SymbolNumber( 0.0 );
        // Every expression that refers to paramSymbol now reads symbolP, whose value the loop
        // changes for each sample.
        paramSymbol.setItem(symbolP);
        Double xVal;
        Double yVal;
	    	
    	// True whenever the next valid point must open a new subpath with moveTo instead of a line
    	// from the previous point.
    	boolean discontinuity = true;
    	GeneralPath path = new GeneralPath();
    	// Points in the current subpath; a subpath is drawn only with at least two points, so an
    	// isolated point is dropped.
    	int pathSize = 0;
    	
        Scale scaleX = graph.getXScale(this.scaleXIdx);
        Scale scaleY = graph.getYScale(this.scaleYIdx);
        
        double pStart = this.paramStart;
        double pStop = this.paramStop;
        if( piMult == true ){
        	pStart *= Math.PI;
        	pStop *= Math.PI;
        }
    	// The default range 0..2π with precision 1 gives a step of 2π/1000 ≈ 0.00628; if start
    	// exceeds stop the loop below does not run.
    	double stepSize = (pStop - pStart) / (DEFAULT_STEPS/this.precision);
    	// Equal bounds give a zero step: the one parameter value is then taken once.
    	if (stepSize == 0) stepSize = Double.POSITIVE_INFINITY;
    	
    	double param = pStart;
        while (param<=pStop){
        	
            symbolP.setValue(param);
            
            Expression xRes;
            Expression yRes;
            
            try{
            	// An exception from either expression, including a null expression, ends the
            	// current subpath; the step must be added in the handler because continue skips
            	// the one at the bottom of the loop.
            	xRes = this.xExpression.eval();
            	yRes = this.yExpression.eval();
            }catch(Exception e){
            	//vyraz nelze vycislit - dosud nakreslenou cast vykreslim a zacnu novou
        		if(pathSize > 0){
        			if(pathSize > 1)
        				g.draw(path);
        			pathSize = 0;
        	    	path = new GeneralPath();
        		}
        		discontinuity = true;
        		param += stepSize;
            	continue;
            }
            
			// Only numeric results become points; any other result splits the curve like a
			// failure.
			if(xRes instanceof AbstractValue && yRes instanceof AbstractValue){
            	xVal = ((AbstractValue) xRes).getValue();
            	yVal = ((AbstractValue) yRes).getValue();
            	
            	//do intervalu vykreslení
				double x = scaleX.valueToScreen( xVal ) + graph.getLeftMargin();
				double y = scaleY.valueToScreen( yVal ) + graph.getTopMargin();
				
				if (discontinuity)
					{discontinuity = false; path.moveTo(x,y);}
				else {
					path.lineTo(x,y);
	            }
				
				//spocitam si pocet bodu cesty
				pathSize++;
            }else{
        		//vysledek neni cislo - dosud nakreslenou cast vykreslim a zacnu novou
        		if(pathSize > 0){
        			if(pathSize > 1)
        				g.draw(path);
        			pathSize = 0;
        	    	path = new GeneralPath();
        		}
        		discontinuity = true;
            }
        	
            param += stepSize;
        }
        
    	// The last open subpath is flushed after the loop.
    	if(pathSize > 0){
			if(pathSize > 1)
				g.draw(path);
			pathSize = 0;
	    	path = new GeneralPath();
		}

    }
    
    
    
    /** vyčíslí výraz na obou koncích intervalu a porovná znaménka,
     * samotné řešení rovnice f(x)=0 nevyhledává
     * @param expression označení expression
     * @param x nezávislá proměnná
     * @param a dolní hranice intervalu
     * @param b horní hranice intervalu
     * @return vždy <code>null</code>
     */      
    public static Double solve(Expression expression, SymbolNumber x, double a, double b) {
    	
    	// znaménko mezi oběma hranicemi
    	Double aVal, bVal;
    	// The variable x is left holding b after the call.
    	x.setValue(a);
    	aVal = ExpressionParser.evalExpression(expression); 
    	x.setValue(b); 
    	bVal = ExpressionParser.evalExpression(expression); 
		// A null value at either end stops the check.
		if (aVal == null || bVal == null) return null;
		// pokud se znaménka neliší - řešení v intervalu neexistuje 
		if (Math.signum(aVal) == Math.signum(bVal)) return null;
		
	    return null;
    }
    
	/** test, zda bod leží na křivce*/
	public boolean isAtPoint(int x, int y, int tolerance, Graph graph){
		
		// Binds the parameter like draw does, so calling isAtPoint replaces the number object draw
		// bound.
		SymbolNumber symbolP = new SymbolNumber( 0.0 );
        paramSymbol.setItem(symbolP);
        Double xVal;
        Double yVal;

		Scale scaleX = graph.getXScale(this.scaleXIdx);
        Scale scaleY = graph.getYScale(this.scaleYIdx);
        
        double pStart = this.paramStart;
        double pStop = this.paramStop;
        if( piMult == true ){
        	pStart *= Math.PI;
        	pStop *= Math.PI;
        }
    	// A step ten times that of draw: with the default range and precision 1 about 101 samples
    	// are tested.
    	double stepSize = (pStop - pStart) / (DEFAULT_STEPS/this.precision) * 10.0;
    	if (stepSize == 0) stepSize = Double.POSITIVE_INFINITY;
        double param = pStart;
        while (param <= pStop) {
        	
            symbolP.setValue(param);
            // Samples where evalExpression gives null are skipped.
            xVal = ExpressionParser.evalExpression( this.xExpression );
            yVal = ExpressionParser.evalExpression( this.yExpression );
            
            if(xVal!=null && yVal!=null){
            	
            	//do intervalu vykreslení
            	xVal = scaleX.valueToScreen( xVal ) + graph.getLeftMargin();
            	yVal = scaleY.valueToScreen( yVal ) + graph.getTopMargin();
            	
                // The hit area is a square of half-side tolerance, so tolerance 3 accepts points
                // within 3 pixels on both axes; the first hit ends the search.
                if( (xVal-tolerance<=x && xVal+tolerance>=x) && ( (yVal-tolerance<=y && yVal+tolerance>=y) ) ){
                	return true;
                }
                
   
            }
        	
            param += stepSize;
        }
        
		return false;
	}
    
    
	// parametry
	public SymbolTableItem getParamSymbol() { return paramSymbol; }
	public void setParamSymbol(SymbolTableItem paramSymbol) { this.paramSymbol = paramSymbol;	}
	public Expression getXExpression() { return xExpression; }
	public void setXExpression(Expression f) { this.xExpression = f; }
	public Expression getYExpression() { return yExpression; }
	public void setYExpression(Expression f) { this.yExpression = f; }
	public double getParamStart() { return paramStart; }
	public void setParamStart(double paramStart) { this.paramStart = paramStart; }
	public double getParamStop() { return paramStop; }
	public void setParamStop(double paramStop) { this.paramStop = paramStop; }

	public String toString(){
		// For cos(p) and sin(p) the result is "f(p): x = cos(p); f(p): y = sin(p)".
		if (this.xExpression == null || this.yExpression == null) return "f(p): ";
			
		String retval ="f(p): x = "+this.xExpression.getSourceCode() + "; ";
			   retval+="f(p): y = "+this.yExpression.getSourceCode();
		
		return retval;
	}

    /**
     * Expressions are written only when they carry source text, and the parameter symbol by its
     * id, which loadFromXML looks up again.
     */
    public void storeToXML(Element rootElement) {
    	super.storeToXML(rootElement);
    	
    	rootElement.setAttribute( "piMult", Boolean.toString(this.piMult) );
        rootElement.setAttribute( "paramStart", Double.toString(this.paramStart) );
        rootElement.setAttribute( "paramStop", Double.toString(this.paramStop) );
        
    	if(this.xExpression!=null)
    		if(this.xExpression.getSourceCode()!=null)
        		rootElement.setAttribute( "xExpression", this.xExpression.getSourceCode() );
    	
        if(this.yExpression!=null)
        	if(this.yExpression.getSourceCode()!=null)
        		rootElement.setAttribute( "yExpression", this.yExpression.getSourceCode() );
        
        
        if(this.paramSymbol!=null)
        	rootElement.setAttribute( "paramSymbol", paramSymbol.getId() );
        
    }
    
    public void loadFromXML(Element rootElement, SymbolTable symbolTable) {
        super.loadFromXML(rootElement);
        try {
            // A missing piMult attribute parses as false.
            this.piMult = Boolean.parseBoolean( rootElement.getAttributeValue("piMult") );
        } catch(Exception e){}
        
        try {
            this.paramStart = Double.parseDouble( rootElement.getAttributeValue("paramStart") );
        } catch(Exception e){}
        
        try {
            this.paramStop = Double.parseDouble( rootElement.getAttributeValue("paramStop") );
        } catch(Exception e){}
        
        // If looking up the stored id throws, the symbol named p is used instead.
        try{
        	String symbName =  rootElement.getAttributeValue("paramSymbol");
        	this.paramSymbol =  symbolTable.getSymbol( symbName );
        }catch(Exception e){
        	this.paramSymbol = symbolTable.getSymbol( "p" );
        }
        
        // Any failure while parsing, including a missing attribute, replaces the expression with
        // the constant 0.
        try {
        	String exprSource = rootElement.getAttributeValue("xExpression");
        	Expression expression = ExpressionParser.parseExpression( exprSource , symbolTable);
        	// An equation a = b becomes the difference a − b, so the curve plots left side minus
        	// right side.
        	if(expression instanceof Equal){
        		expression = new Substraction( (Expression)expression.getChildren()[0], (Expression)expression.getChildren()[1] ); 
        	}
        	// Attaching the source lets toString and storeToXML reproduce the text.
        	expression.attachSourceCode(exprSource);
        	
        	this.setXExpression( expression );
        } catch(Exception e){ this.setXExpression(new RealNumber(0)); }
        
        try {
        	
        	String exprSource = rootElement.getAttributeValue("yExpression");
        	Expression expression = ExpressionParser.parseExpression( exprSource , symbolTable);
        	if(expression instanceof Equal){
        		expression = new Substraction( (Expression)expression.getChildren()[0], (Expression)expression.getChildren()[1] ); 
        	}
        	expression.attachSourceCode(exprSource);
        	
        	this.setYExpression( expression );
        } catch(Exception e){ this.setYExpression(new RealNumber(0)); }
        
    }
    
}
