/*
 * Token for a statement terminator; toString returns a backslash followed by n, not a real
 * newline.
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenTerminator extends Token{
	public String toString(){
		return "\\n";
	}
}
