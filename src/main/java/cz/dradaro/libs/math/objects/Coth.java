/*
 * Hyperbolic cotangent node. eval returns 1/tanh of the argument when the argument evaluates to a
 * number, and otherwise a new COTH around the evaluated argument. diff builds the chain-rule
 * derivative.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Výpočet Coth-u.
 */
public class Coth extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří výraz pro výpočet Coth-u.
	 * @param param
	 */
	public Coth(Expression param){
		functionText="COTH";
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
			// At 0, tanh is 0, so the double division yields Infinity.
			return new RealNumber(1/Math.tanh(((AbstractValue) expr).getRADValue()));
		} else return new Coth(expr);
	}

	/**
	 * Vrací derivaci podle parametru.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// Builds -(1/sinh²(u))·u', the chain-rule derivative of coth u.
		return new Multiplication(new Negation(new Division(new RealNumber(1), new Sqr(new Sinh((Expression)children[0])))),
				((Expression)children[0]).diff(symbol));
	}
}
