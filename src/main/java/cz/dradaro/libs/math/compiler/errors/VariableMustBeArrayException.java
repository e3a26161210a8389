/*
 * Evaluation exception naming a variable, with the variable's expression object as a fallback
 * identifier.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.objects.Expression;

public class VariableMustBeArrayException extends EvalException{
	private static final long serialVersionUID = 1L;
	private String variableID;
	private Expression variableObject;
	
	public VariableMustBeArrayException(String variableID, Expression variableObject){
		this.variableID = variableID;
		this.variableObject = variableObject;
	}
	
	public String toString(){
		return "Variable \"" + variableID + "\" must be an array!";
	}
	
	/**
	 * Falls back to the expression object's text when no name was given; if both are null this
	 * throws NullPointerException. toString still uses the raw name.
	 */
	public String getVariableId(){
		if(variableID == null){
			return variableObject.toString();
		}
		return variableID;
	}
	
	public Expression getVariableObject(){
		return variableObject;
	}
}
