/*
 * Token for a named constant holding its numeric value, a name that toString returns, and a
 * separate display text.
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenConstant extends Token{
	private double value;
	private String name;
	private String visText;
	
	public TokenConstant(double value, String name, String visText){
		this.value = value;
		this.name = name;
		this.visText = visText;
	}
	
	public double getValue(){
		return this.value;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getVisText(){
		return visText;
	}
	
	public String toString(){
		return name;
	}
}
