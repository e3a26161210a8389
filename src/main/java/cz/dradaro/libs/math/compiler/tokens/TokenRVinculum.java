/*
 * Token for a right curly brace, printed as "}".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenRVinculum extends Token{
	public String toString(){
		return "}";
	}
}
