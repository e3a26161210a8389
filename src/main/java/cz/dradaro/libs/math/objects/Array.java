package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * Třída pro reprezentaci pole hodnot.
 */
public class Array extends Expression{
	
	private Vector<Expression> data=new Vector<Expression>();
	
	/**
	 * Vytvoří instanci třídy Array.
	 */
	public Array() {
	}
	
	/**
	 * Vrátí všechny prvky tohoto pole.
	 */
	@Override
	public ExpressionObject[] getChildren() {
		ExpressionObject[] result=new ExpressionObject[data.size()];
		data.copyInto(result);
		return result;
	}
	
	/**
	 * Vytvoří instanci třídy Array.
	 * @param data výchozí data pole.
	 */
	public Array(Vector<Expression> data){
		this.data=data;
	}
	
	/**
	 * Vytvoří instanci třídy Array.
	 * @param expr první prvek pole.
	 */
	public Array(Expression expr){
		data.add(expr);
	}
	
	/**
	 * Přiřadí hodnotu do pole.
	 * @param idx index
	 * @param expr hodnota
	 */
	public void setValue(int idx,Expression expr){
		// Vector.set only replaces an existing slot; an index outside 0..size-1 throws, so an
		// array cannot grow this way.
		data.set(idx, expr);
	}
	
	/**
	 * Nevykresluje se.
	 */
	@Override
	public void draw(Graphics2D g, int x, int y) {
		
	}

	/**
	 * Vrátí nové pole se stejnými daty.
	 */
	@Override
	public Expression eval() {
		// The new instance shares this vector, so a setValue on either array is seen by both.
		return new Array(data);
	}

	/**
	 * Nemá metriky.
	 */
	@Override
	public ExpressionMetrics getMetrics(Graphics2D g) {
		return null;
	}

	/**
	 * vrátí reprezentaci pole v textové formě.
	 */
	@Override
	public String toString() {
		String res="{";
		for(Expression expr : data){
			// A comma goes before every element but the first, so an empty array prints as "{}".
			if(res.length()>1) res+=","; 
			res+=expr.toString();
		}
		return res+"}";
	}
}
