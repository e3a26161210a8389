package cz.dradaro.libs.math.objects;

/**
 * Operace zaokrouhlení na nejbližší horní celé číslo.
 */
public class Ceil extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří zaokrouhlení výrazu.
	 * @param param výraz pro zaokrouhlení.
	 */
	public Ceil(Expression param){
		children=new ExpressionObject[1];
		children[0]=param;
		this.functionText="CEIL";
	}

	@Override
	public Expression eval() {
		Expression expr=((Expression)children[0]).eval();
		// A non-numeric argument leaves CEIL over its evaluated form, so symbolic parts stay
		// unresolved.
		if(expr instanceof AbstractValue){
			return new RealNumber(Math.ceil(((AbstractValue) expr).getValue()));
		} else return new Ceil(expr);
	}	

}
