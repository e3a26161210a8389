package cz.dradaro.libs.math.compiler.symbols;

import cz.dradaro.libs.math.objects.RealNumber;

/**
 * A number stored in the symbol table; its value can be changed in place.
 */
public class SymbolNumber extends AbstractSymbolNumber{
	private double value;
	
	public SymbolNumber(double value){
		this.value = value;
	}
	
	public double getValue(){
		return value;
	}
	
	public void setValue(double value){
		this.value = value;
	}
	
	/**
	 * Formatted as the display formats a number.
	 */
	public String toString(){
		return new RealNumber(value).toString();
	}
}
