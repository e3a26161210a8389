/*
 * Cosecant node. eval returns 1/sin of the argument in radians when it is numeric, and otherwise a
 * new CSC around the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Výpočet Cosec-u.
 */
public class Csc extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří výraz pro výpočet Cosec-u.
	 * @param param
	 */
	public Csc(Expression param){
		functionText="CSC";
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
			// At 0 the double division yields Infinity.
			return new RealNumber(1/Math.sin(((AbstractValue) expr).getRADValue()));
		} else return new Csc(expr);
	}

	/**
	 * Vrací derivaci podle parametru.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// Rewrites csc u as 1/sin(u) and leaves the differentiation to Division.diff.
		return new Division(new RealNumber(1), new Sin((Expression)children[0])).diff(symbol);
	}
}
