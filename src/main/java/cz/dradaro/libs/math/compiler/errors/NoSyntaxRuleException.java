/*
 * Checked exception recording the two tokens between which no rule applied, plus that rule as a
 * list of objects.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.compiler.tokens.Token;

import java.util.Vector;

public class NoSyntaxRuleException extends Exception{
	private static final long serialVersionUID = 1L;
	Token errTokenA = null;
	Token errTokenB = null;
	Vector<Object> rule = new Vector<Object>();
	
	public NoSyntaxRuleException(Token errTokenA, Token errTokenB, Vector<Object> rule) {
		this.errTokenA = errTokenA;
		this.errTokenB = errTokenB;
		// Copies the elements into its own vector, so later changes to the caller's vector leave
		// the stored rule unchanged; a null rule throws NullPointerException here.
		this.rule.addAll(rule);
	}

	public Token getErrTokenA(){
		return errTokenA;
	}
	
	public Token getErrTokenB(){
		return errTokenB;
	}
	
	public String getRuleString(){
		return rule.toString();
	}
	
	public Vector<Object> getRule(){
		return rule;
	}
}
