package cz.dradaro.libs.math.compiler.tokens;

/**
 * Binary operator. Prints the operator as it is written, for example + or DIV.
 */
public class TokenOperator extends Token{
	public enum Operator {
		PLUS("+"), MINUS("-"), MULT("*"), DIV("/"), IDIV("DIV"), MOD("MOD"), POW("^"),
		AND("AND"), OR("OR"), XOR("XOR"),
		EQUAL("="), NEQUAL("!="), GREATER(">"), GREATEREQ(">="), LESS("<"), LESSEQ("<=");
		
		private String text;
		
		private Operator(String text){
			this.text = text;
		}
	};
	
	private Operator operator;
	
	public TokenOperator(Operator operator){
		this.operator = operator;
	}
	
	public Operator getOperator(){
		return operator;
	}
	
	public String toString(){
		return operator.text;
	}
}
