/*
 * Exponential node: eval applies Math.exp to a numeric argument, or keeps an EXP node over the
 * evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;


public class Exp extends AbstractBuildinFunction {

	public Exp(Expression param) {
		this.functionText = "EXP";
		this.children = new ExpressionObject[1];
		this.children[0] = param;
	
	}

	public Expression eval() {
		Expression expr=((Expression)this.children[0]).eval();
		if (expr instanceof AbstractValue)
			return new RealNumber(Math.exp(((AbstractValue)expr).getValue()));
		else
			return new Exp(expr);
		
	}

	/**
	 * Chain rule: the derivative is EXP of the same argument times the argument's derivative.
	 */
	public Expression diff( SymbolTableItem symbol ) {
		return new Multiplication(
				new Exp((Expression) this.children[0]),
				((Expression) this.children[0]).diff(symbol)
			);
	}

}
