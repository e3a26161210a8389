/*
 * Cotangent node. eval returns 1/tan of the argument when the argument evaluates to a number, and
 * otherwise a new COT around the evaluated argument. diff builds the chain-rule derivative.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Výpočet Cot-u.
 */
public class Cot extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří Cot.
	 * @param param výraz pro výpočet.
	 */
	public Cot(Expression param){
		functionText="COT";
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
			// getRADValue gives the angle in radians. At 0 the double division yields Infinity.
			return new RealNumber(1/Math.tan(((AbstractValue) expr).getRADValue()));
		} else return new Cot(expr);
	}

	/**
	 * Vrací derivaci podle parametru.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// Builds -(1/sin²(u))·u', the chain-rule derivative of cot u.
		return new Multiplication(new Negation(new Division(new RealNumber(1), new Sqr(new Sin((Expression)children[0])))),
				((Expression)children[0]).diff(symbol));
	}
}
