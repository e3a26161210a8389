/*
 * Checked exception that records up to two tokens around a syntax fault and builds messages from
 * them. toErrorPos gives a short position tag from the first token only. toString picks one of
 * three wordings depending on which tokens are set.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.compiler.tokens.Token;

public class ExprSyntaxException extends Exception{
	private static final long serialVersionUID = 1L;
	private Token errorTokenA = null;
	private Token errorTokenB = null;
	
	public ExprSyntaxException(){
		this.errorTokenA = null;
		this.errorTokenB = null;
	}
	
	/**
	 * Leaves the second token null, so toString uses the wording that names this one token.
	 */
	public ExprSyntaxException(Token errorToken){
		this.errorTokenA = errorToken;
	}
	
	public ExprSyntaxException(Token errorTokenA, Token errorTokenB) {
		this.errorTokenA = errorTokenA;
		this.errorTokenB = errorTokenB;
	}
	
	/**
	 * Joins the token text and its character offset, e.g. a comma token at offset 7 gives ", [7]";
	 * with no first token it returns "err".
	 */
	public String toErrorPos(){
		if(errorTokenA == null){
			return "err";
		}else{
			return errorTokenA.toString() + " [" + errorTokenA.getPositionCharacter() + "]";
		}
	}
	
	public Token getErrTokenA(){
		return errorTokenA;
	}
	
	public Token getErrTokenB(){
		return errorTokenB;
	}
	
	/**
	 * Checks the second token first, so an exception built with both tokens always reports the
	 * span between them.
	 */
	public String toString(){
		if(errorTokenB == null){
			if(errorTokenA == null){
				return "Expression syntax error";
			}else{
				return "Expression syntax error nearby " + errorTokenA.toString();
			}
		}else{
			return "Expression syntax error beetween " + errorTokenA.toString() + " and " + errorTokenB.toString();
		}
	}
}
