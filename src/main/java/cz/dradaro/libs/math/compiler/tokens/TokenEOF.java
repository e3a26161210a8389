/*
 * Marker token for the end of input, printed as EOF.
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenEOF extends Token{
	public String toString(){
		return "EOF";
	}
}
