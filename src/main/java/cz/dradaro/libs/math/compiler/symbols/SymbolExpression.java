package cz.dradaro.libs.math.compiler.symbols;

import cz.dradaro.libs.math.objects.Expression;

/**
 * An expression stored in the symbol table, for example an array.
 */
public class SymbolExpression extends Symbol{
	private Expression expression;
	
	public SymbolExpression(Expression expression){
		this.expression = expression;
	}
	
	public Expression getExpression(){
		return expression;
	}
	
	public String toString(){
		return expression.toString();
	}
}
