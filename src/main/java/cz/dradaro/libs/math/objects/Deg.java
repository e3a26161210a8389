package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

/**
 * Třída pro převod výrazů. 
 */
public class Deg extends AbstractBuildinFunction {
	
	/**
	 * Vytvoří převodník na úhlové míry.
	 * @param param výraz pro provedení převodu.
	 */
	public Deg(Expression param){
		functionText="DEG";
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
			// Converts a value given in degrees into the current angle unit: 180 becomes π in RAD,
			// 90 becomes 100 in GRAD.
			switch(MathOptions.getOptions().getAngleUnit()){
				case DEG:
					return new RealNumber(((AbstractValue) expr).getValue());
				case RAD:
					return new RealNumber(((AbstractValue) expr).getValue()*Math.PI/180.0d);
				case GRAD:
					return new RealNumber(((AbstractValue) expr).getValue()/0.9d);
				default:
					// Any other unit leaves DEG unevaluated.
					break;
			}			
		}
		return new Deg(expr);
	}

	/**
	 * Vrací derivaci podle parametru
	 */
	@Override
	public Expression diff(SymbolTableItem symbol) {
		// The conversion is a constant factor, so it is applied to the inner derivative.
		return new Deg(((Expression)children[0]).diff(symbol)); 
	}
}
