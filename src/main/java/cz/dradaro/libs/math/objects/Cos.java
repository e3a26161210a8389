package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Objekt pro výpočet funkce kosinus.
 */
public class Cos extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří instanci pro výpočet.
	 * @param param parameter výrazu.
	 */
	public Cos(Expression param){
		functionText="COS";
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
			// Math.cos takes radians, so the argument is read with getRADValue rather than
			// getValue.
			return new RealNumber(Math.cos(((AbstractValue) expr).getRADValue()));
		} else return new Cos(expr);
	}

	/**
	 * Vrací derivaci podle zadaného symbolu.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// Chain rule: (cos u)' = -sin(u)·u'.
		return new Multiplication(new Negation(new Sin((Expression)children[0])),((Expression)children[0]).diff(symbol));
	}
}
