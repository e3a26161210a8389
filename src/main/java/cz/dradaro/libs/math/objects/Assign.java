package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.compiler.symbols.SymbolExpression;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.awt.Graphics2D;

/**
 * Třída reprezentuje operaci přiřazení.
 * 
 */
public class Assign extends Expression {

	private SymbolTableItem symbol;

	/**
	 * Vytvoří operaci přiřazení.
	 * 
	 * @param symbol
	 *            identifikátor symbolu.
	 * @param expression
	 *            přiřazovaný výraz.
	 */
	public Assign(SymbolTableItem symbol, Expression expression) {
		this.symbol=symbol;
		children = new ExpressionObject[1];
		children[0] = expression;
	}
	
	/**
	 * operace přiřazení do prvku pole.
	 * @param arrayVar přiřazení výrazu do pole.
	 * @param expression přiřazovaný výraz.
	 */
	public Assign(ArrayVariable arrayVar,Expression expression){
		symbol=null;
		children=new ExpressionObject[2];
		// Both forms keep the assigned expression at children[0], so eval and toString read it the
		// same way.
		children[0]=expression;
		children[1]=arrayVar;
	}

	/**
	 * Provede přiřazení a vrátí vyhodnocený výraz.
	 */
	@Override
	public Expression eval() {
		// The right side is evaluated once, before storing, so the symbol holds the result, not
		// the unevaluated tree.
		Expression result = ((Expression) children[0]).eval();
		if(symbol!=null){
			symbol.setItem(new SymbolExpression(result));
		} else {
			ArrayVariable var=(ArrayVariable)children[1];
			var.setValue(result);
		}
		// The value of the assignment is the evaluated right side.
		return result;
	}

	/**
	 * není implementováno.
	 */
	@Override
	public void draw(Graphics2D g, int x, int y) {
		
	}

	/**
	 * není implementováno.
	 */
	@Override
	public ExpressionMetrics getMetrics(Graphics2D g) {
		return null;
	}

	/**
	 * vrátí tuto instanci jako text.
	 */
	@Override
	public String toString() {
		if(symbol==null){
			return children[1].toString()+":="+children[0].getSourceCode();
		}
		return symbol.getId()+":="+children[0].getSourceCode();
	}

}
