/*
 * Token for a left curly brace, printed as "{".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenLVinculum extends Token{
	public String toString(){
		return "{";
	}
}
