/*
 * Base for function nodes whose name is held in functionText: it draws nothing, reports null
 * metrics, prints as the name followed by empty parentheses, and returns the node itself as its
 * derivative.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.awt.Graphics2D;

public abstract class AbstractArrayFunction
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
		return functionText+"("+")";
	}

	@Override
	public Expression diff(SymbolTableItem symbol)
	{
		return this;
	}

}
