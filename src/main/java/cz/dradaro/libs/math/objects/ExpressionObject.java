/*
 * Base of every node in the expression tree. It holds the child array, the source-text span set by
 * setPosition and, optionally, the attached source text. Subclasses supply drawing, layout metrics
 * and toString.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;

import java.awt.Graphics2D;



public abstract class ExpressionObject {

	protected String sourceCode;
	/**
	 * Starts as an empty array so leaves need no setup; operator constructors replace it.
	 */
	protected ExpressionObject[] children=new ExpressionObject[0];
	
	public void setPosition(int startChar, int stopChar) {
		this.startChar=startChar;
		this.stopChar=stopChar;
	}
	
	public ExpressionObject[] getChildren() {
		return children;
	}

	
    protected int startChar;
    protected int stopChar;

	public abstract void draw(Graphics2D g, int x, int y);

	public abstract ExpressionMetrics getMetrics (Graphics2D g);
	
	public void attachSourceCode( String value ) {
		this.sourceCode=value;
	}
	
	/**
	 * Falls back to toString when no text has been attached.
	 */
	public String getSourceCode() {
		if (this.sourceCode==null)
			return this.toString();
		else
			return this.sourceCode;
	}
	
    public int getStartChar() {
        return this.startChar;
    }

    public int getStopChar() {
        return this.stopChar;
    }

    /**
     * Prints the class name, then each child's debug string followed by a semicolon; for example,
     * Division(A();B();) for two childless nodes of classes A and B.
     */
    public String toDebugString() {
        String res=this.getClass().getSimpleName()+"(";
        
        for (ExpressionObject child : this.children) {
			res+= child.toDebugString()+";";
		}

        res+=")";
        
        return res;
    }

	public abstract String toString();
	
}
