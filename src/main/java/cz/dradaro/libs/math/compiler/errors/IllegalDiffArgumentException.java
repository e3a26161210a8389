/*
 * Unchecked IllegalArgumentException subclass that keeps the offending token for later reporting
 * and sets no message text.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.compiler.tokens.Token;

public class IllegalDiffArgumentException extends IllegalArgumentException{
	private static final long serialVersionUID = 1L;
	private Token token;
	
	public IllegalDiffArgumentException(Token token){
		this.token = token;
	}
	
	public Token getToken() {
		return token;
	}
}
