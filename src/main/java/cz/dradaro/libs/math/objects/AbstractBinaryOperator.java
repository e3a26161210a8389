package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.objects.utils.ExpressionObjectComparator;

import java.awt.Graphics2D;

/**
 * Two-operand node; the subclass constructor must fill children[0] and children[1].
 */
public abstract class AbstractBinaryOperator
    extends Expression
{
	protected String OPERATION_STRING;
	/**
	 * When this is set, draw shows it instead of OPERATION_STRING; toString and getMetrics ignore
	 * it.
	 */
	protected String VISUAL_OPERATION_STRING=null;

    @Override
    public void draw(Graphics2D g, int x, int y) {
    	ExpressionMetrics m=getMetrics(g);
    	ExpressionMetrics m1=children[0].getMetrics(g);
    	ExpressionMetrics m2=children[1].getMetrics(g);
    	String oper=OPERATION_STRING;
    	if(VISUAL_OPERATION_STRING!=null)
    		oper=VISUAL_OPERATION_STRING;
    	// Each operand is shifted vertically so that its base point lines up with the combined
    	// base point.
    	children[0].draw(g, x,y+m.getBasePoint()-m1.getBasePoint());
    	g.drawString(oper,x+m1.getWidth(),y+m.getBasePoint()+g.getFontMetrics().getAscent()/2);
    	children[1].draw(g, x+m1.getWidth()+g.getFontMetrics().stringWidth(oper),y+m.getBasePoint()-m2.getBasePoint());
    }

    @Override
    public ExpressionMetrics getMetrics(Graphics2D g) {
    	ExpressionMetrics m1=children[0].getMetrics(g);
    	ExpressionMetrics m2=children[1].getMetrics(g);
    	int width=m1.getWidth()+m2.getWidth()+g.getFontMetrics().stringWidth(OPERATION_STRING);
    	// Tallest part above the base point plus deepest part below it; heights 5 and 6 with base
    	// points 3 and 2 give 3 + 4 = 7.
    	int height=Math.max(m1.getBasePoint(), m2.getBasePoint())+Math.max(m1.getHeight()-m1.getBasePoint(), m2.getHeight()-m2.getBasePoint());
    	int basePoint=Math.max(m1.getBasePoint(), m2.getBasePoint());
    	return new ExpressionMetrics(width,height,basePoint);
    }


    @Override
	public String toString()
	{
		String str="";

		// A child the comparator ranks below this operator is parenthesised, and so is a right
		// child of the same rank, and a left one under a Power, which groups to the right, so the
		// printed text keeps the tree's grouping.
		int left=ExpressionObjectComparator.staticCompare((Expression)children[0], this);
		if(left<0 || (left==0 && this instanceof Power))
			str+="("+children[0].toString()+")";
		else
			str+=children[0].toString();
		str+=OPERATION_STRING;
		if(ExpressionObjectComparator.staticCompare((Expression)children[1], this)<=0)
			str+="("+children[1].toString()+")";
		else
			str+=children[1].toString();
		return str;
	}

}
