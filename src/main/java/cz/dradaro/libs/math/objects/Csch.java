/*
 * Hyperbolic cosecant node. eval returns 1/sinh of the numeric argument, and otherwise a new CSCH
 * around the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Výpočet Csch-u.
 */
public class Csch extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří výraz pro výpočet Csch-u.
	 * @param param
	 */
	public Csch(Expression param){
		functionText="CSCH";
		children=new ExpressionObject[1];
		children[0]=param;
	}

	/**
	 * Vyhodnotí výraz.
	 */
	@Override
	public Expression eval() {
		Expression expr=((Expression)children[0]).eval();
		if(expr instanceof AbstractValue){
			// At 0, sinh is 0, so the result is Infinity.
			return new RealNumber(1/Math.sinh(((AbstractValue) expr).getRADValue()));
		} else return new Csch(expr);
	}

	/**
	 * Vrací derivaci podle parametru.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// Rewrites csch u as 1/sinh(u) and leaves the differentiation to Division.diff.
		return new Division(new RealNumber(1), new Sinh((Expression)children[0])).diff(symbol);
	}
}
