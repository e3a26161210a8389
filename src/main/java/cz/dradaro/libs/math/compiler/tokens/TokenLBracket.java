/*
 * Token for a left square bracket, printed as "[".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenLBracket extends Token{
	public String toString(){
		return "[";
	}
}
