/*
 * Token for an operator written before its operand; toString returns the text stored with its enum
 * constant.
 */
package cz.dradaro.libs.math.compiler.tokens;

/**
 * Prefix operator: sign or NOT.
 */
public class TokenPreOper extends Token{
	public enum Operator {
		PLUS("+"), MINUS("-"), NOT("NOT");
		
		/**
		 * Printed form of the operator.
		 */
		private String text;
		
		private Operator(String text){
			this.text = text;
		}
	};
	
	private Operator operator;
	
	public TokenPreOper(Operator operator){
		this.operator = operator;
	}
	
	public Operator getOperator(){
		return operator;
	}
	
	public String toString(){
		return operator.text;
	}
}
