/*
 * GRAD function node that converts a numeric angle given in grads into the current angle unit.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;



public class Grad extends AbstractBuildinFunction {
	
	public Grad(Expression param) {
		this.functionText="GRAD";
		this.children=new ExpressionObject[1];
		this.children[0]=param;
	}

	public Expression eval() {
		Expression expr=((Expression)this.children[0]).eval();
		if (expr instanceof AbstractValue) {
			// Example: 100 grads gives 90 in DEG, 100*0.005*PI = PI/2 in RAD, and stays 100 in
			// GRAD.
			switch (MathOptions.getOptions().getAngleUnit()) {
				case DEG:
					return new RealNumber(((AbstractValue)expr).getValue()*0.9);
				case RAD:
					return new RealNumber(((AbstractValue)expr).getValue()*0.005*Math.PI);
				case GRAD:
					return new RealNumber(((AbstractValue)expr).getValue());
			}
		}
		
		return new Grad(expr);
	}
	
	/**
	 * The conversion is a constant factor, so the derivative is the converted derivative of the
	 * argument.
	 */
	public Expression diff( SymbolTableItem symbol) {
		return new Grad( ((Expression)this.children[0]).diff(symbol));
	}


}
