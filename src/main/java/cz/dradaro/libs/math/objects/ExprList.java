/*
 * Comma-separated list of expressions kept in a Vector; it can start empty, from two items or
 * around a given Vector, and grows through add.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;

import java.awt.Graphics2D;
import java.util.Vector;



public class ExprList extends ExpressionObject {

	private Vector<Expression> data=new Vector<Expression>();
	
	public ExprList () {
		super();
	}

	@Override
	public ExpressionObject[] getChildren() {
		// A new array is built from the Vector on each call; the inherited children array stays
		// empty.
		return data.toArray(new ExpressionObject[0]);
	}
	
	/**
	 * Keeps the given Vector itself, so later changes made through add or getData show up in both
	 * places.
	 */
	public ExprList (Vector<Expression> data) {
		super();
		this.data=data;
	}
	
	public ExprList (Expression expr1, Expression expr2) {
		super();
		data.add(expr1);
		data.add(expr2);
	}
	
	public void add( Expression expr ) {
		data.add(expr);
	}
	
	public Vector<Expression> getData () {
		return this.data;
	}
	
	@Override
	public void draw(Graphics2D g, int x, int y) {

	}

	@Override
	public ExpressionMetrics getMetrics(Graphics2D g) {
		return null;
	}

	/**
	 * Items are joined with a comma and no space, for example x,2; an empty list gives an empty
	 * string.
	 */
	public String toString() {
		String res="";
		
		for (Expression expr: this.data) {
			if (res.length()>0)
				res+=",";
			
			res+=expr.toString();
		}
		
		return res;
	}

}
