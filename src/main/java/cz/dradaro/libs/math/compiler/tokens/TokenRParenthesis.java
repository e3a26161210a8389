/*
 * Token for a right parenthesis, printed as ")".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenRParenthesis extends Token{
	public String toString(){
		return ")";
	}
}
