/*
 * Token for a left parenthesis, printed as "(".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenLParenthesis extends Token{
	public String toString(){
		return "(";
	}
}
