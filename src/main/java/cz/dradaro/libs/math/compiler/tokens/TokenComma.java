/*
 * Token for a comma separator, printed as a single comma.
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenComma extends Token{
	public String toString(){
		return ",";
	}
}
