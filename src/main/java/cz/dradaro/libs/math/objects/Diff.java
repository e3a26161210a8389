package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.awt.Graphics2D;

/**
 * Třída pro výpočet derivace.
 */
public class Diff extends Expression {
	
	private SymbolTableItem symbol;
	
	/**
	 * Vytvoří výraz pro derivaci výrazu podle zadané hodnoty.
	 * 
	 * @param expr
	 *            výraz pro derivování.
	 * @param symbol
	 *            hodnota pro derivaci.
	 */
	public Diff(Expression expr,SymbolTableItem symbol){
		children=new ExpressionObject[1];
		children[0]=expr;
		this.symbol=symbol;
	}

	/**
	 * Vyhodnotí výraz
	 */
	@Override
	public Expression eval() {
		// Differentiates first and evaluates afterwards, so values are substituted into the
		// derivative, not the original.
		return ((Expression)children[0]).diff(symbol).eval();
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
	 * vrátí výraz jako text.
	 */
	@Override
	public String toString() {
		// symbol must be non-null, as getId is called on it.
		return "DIFF("+children[0]+","+symbol.getId()+")";
	}
	
	/**
	 * Při derivaci výrazu předá operaci dál. 
	 * @param symbol zadaná hodnota pro derivaci.		
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// Differentiates by its own symbol, then by the requested one, giving a second derivative.
		return ((Expression)children[0]).diff(this.symbol).diff(symbol);
	}
}
