/*
 * Unchecked exception carrying the function token and the argument count it was given, so a caller
 * can report which function received how many arguments.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.compiler.tokens.TokenFunction;

public class IllegalArgumentCountException extends IllegalArgumentException{
	private static final long serialVersionUID = 1L;
	private TokenFunction functionToken;
	private int argCount;
	
	public IllegalArgumentCountException(TokenFunction functionToken, int argCount){
		this.functionToken = functionToken;
		this.argCount = argCount;
	}
	
	public TokenFunction getFunctionToken() {
		return functionToken;
	}
	
	public int getArgCount(){
		return argCount;
	}
}
