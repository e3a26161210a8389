/*
 * Token for an operator written after its operand; each enum constant holds the text that toString
 * returns for it.
 */
package cz.dradaro.libs.math.compiler.tokens;

/**
 * Postfix operator: factorial or percentage.
 */
public class TokenPostOper extends Token{
	public enum Operator {
		FACTORIAL("!"), PRECENTAGE("%");
		
		/**
		 * Printed form, fixed per constant.
		 */
		private String text;
		
		private Operator(String text){
			this.text = text;
		}
	};
	
	private Operator operator;
	
	public TokenPostOper(Operator operator){
		this.operator = operator;
	}
	
	public Operator getOperator(){
		return operator;
	}
	
	public String toString(){
		return operator.text;
	}
}
