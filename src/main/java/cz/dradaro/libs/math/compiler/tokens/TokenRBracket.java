/*
 * Token for a right square bracket, printed as "]".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenRBracket extends Token{
	public String toString(){
		return "]";
	}
}
