/*
 * Base for named built-in functions: subclasses set functionText and children, and toString prints
 * the name with the children's text inside parentheses, separated by commas.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;

import java.awt.Graphics2D;

public abstract class AbstractBuildinFunction
	extends Expression
{
	protected String functionText;

    @Override
	public void draw(Graphics2D g, int x, int y) {
		
	}

	@Override
	public ExpressionMetrics getMetrics(Graphics2D g) {
		return null;
	}


	@Override
	public String toString()
	{
		String res="";
		for(ExpressionObject child : children)
		{
			// A comma is added only once some text is present, so ACOS over x prints ACOS(x) with
			// no leading comma.
			res+=(res.length()>0?",":"");
			res+=child.toString();
		}
		return functionText+"("+res+")";
	}

}
