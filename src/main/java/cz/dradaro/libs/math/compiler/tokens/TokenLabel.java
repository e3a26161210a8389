/*
 * Token for a colon, printed as ":".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenLabel extends Token{
	public String toString(){
		return ":";
	}

}
