/*
 * Evaluation exception naming a variable together with its expression object.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.objects.Expression;

public class UnincializedVariableException extends EvalException{
	private static final long serialVersionUID = 1L;
	private String variableID;
	private Expression variableObject;
	
	public UnincializedVariableException(String variableID, Expression variableObject){
		this.variableID = variableID;
		this.variableObject = variableObject;
	}
	
	/**
	 * Builds the message from the name alone; a null name prints as the word null, with no
	 * fallback to the object's text.
	 */
	public String toString(){
		return "Usage of unicialized variable \"" + variableID + "\"";
	}
	
	public String getVariableId(){
		return variableID;
	}
	
	public Expression getVariableObject(){
		return variableObject;
	}
}
