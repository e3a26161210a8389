/*
 * Computes the binomial coefficient COMBIN(n,k). With both arguments numeric it returns
 * n!/(k!(n-k)!). Otherwise it rebuilds that formula from Factorial, Multiplication and Division
 * nodes and returns the result of evaluating it.
 */
package cz.dradaro.libs.math.objects;

/**
 * Výpočet kombinačního čísla.
 */
public class Combin extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří expression pro výpočet kombinačního čísla.
	 * @param n parametr funkce.
	 * @param k parametr funkce.
	 */
	public Combin(Expression n,Expression k){
		children=new ExpressionObject[2];
		children[0]=n;
		children[1]=k;
		functionText="COMBIN";
	}

	/**
	 * Vyhodnotí výraz.
	 */
	@Override
	public Expression eval() {
		Expression n=((Expression)children[0]).eval();
		Expression k=((Expression)children[1]).eval();
		double nVal,kVal;
		if(n instanceof AbstractValue && k instanceof AbstractValue){
			nVal=((AbstractValue) n).getValue();
			kVal=((AbstractValue) k).getValue();
			// A negative argument yields 0. For example, n=5 and k=2 give 120/(2*6)=10.
			if(nVal>=0 && kVal>=0){
				return new RealNumber((Factorial.factorial(nVal))/
						(Factorial.factorial(kVal)*Factorial.factorial(nVal-kVal)));
			} else return new RealNumber(0);
		} else {
			// Both factorial terms get the already evaluated children, so they are not evaluated
			// again here.
			Expression calc=new Division(new Factorial(n),new Multiplication(new Factorial(k),new Factorial(new Substraction(n,k))));
			return calc.eval();
		}			
	}	

}
