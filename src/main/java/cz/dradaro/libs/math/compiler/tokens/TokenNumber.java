/*
 * Token for a numeric literal stored as a double and tagged with the base it was written in; the
 * one-argument constructor keeps the DEC default.
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenNumber extends Token{
	private double value;
	
	public enum NumberBase{BIN, OCT, DEC, HEX};
	private NumberBase numberBase = NumberBase.DEC;
	
	public TokenNumber(double value){
		this.value = value;
	}
	
	public TokenNumber(double value, NumberBase numberBase){
		this.value = value;
		this.numberBase = numberBase;
	}
	
	public double getValue(){
		return this.value;
	}
	
	/**
	 * Prints the value in decimal whatever its base, e.g. a hex literal worth 255 prints "255.0".
	 */
	public String toString(){
		return Double.toString(value);
	}
	
	public NumberBase getNumberBase(){
		return numberBase;
	}
}
