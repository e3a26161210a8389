package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Výpočet hyperbolické kosinus.
 */
public class Cosh extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří hyperbolický kosinus.
	 * @param param výraz pro výpočet funkce.
	 */
	public Cosh(Expression param){
		functionText="COSH";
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
			// A non-numeric argument leaves COSH over its evaluated form.
			return new RealNumber(Math.cosh(((AbstractValue) expr).getRADValue()));
		} else return new Cosh(expr);
	}

	/**
	 * Vrací derivaci podle parametru.
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// Chain rule: (cosh u)' = sinh(u)·u', with no sign change unlike cosine.
		return new Multiplication(new Sinh((Expression)children[0]),
				((Expression)children[0]).diff(symbol));
	}
}
