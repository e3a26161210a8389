/*
 * Evaluation exception holding the expression object it concerns; it sets no message, so callers
 * read the details through getExpressionObject.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.objects.ExpressionObject;

public class IntegrationException extends EvalException {
	private static final long serialVersionUID = 1L;
	protected ExpressionObject expr;
	
	public IntegrationException(ExpressionObject expr) {
		this.expr = expr;
	}
	
	public ExpressionObject getExpressionObject() {
		return expr;
	}
}
