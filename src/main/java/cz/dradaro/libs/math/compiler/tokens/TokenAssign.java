/*
 * Token for the assignment operator, printed as ":=".
 */
package cz.dradaro.libs.math.compiler.tokens;

public class TokenAssign extends Token{
	public String toString(){
		return ":=";
	}
}
