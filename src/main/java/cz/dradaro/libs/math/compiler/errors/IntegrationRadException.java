/*
 * Evaluation exception shaped like the integration exception, keeping an expression object and
 * adding no message; only its type tells them apart.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.objects.ExpressionObject;

public class IntegrationRadException extends EvalException{
	private static final long serialVersionUID = 1L;
	protected ExpressionObject expr;

	public IntegrationRadException(ExpressionObject expr) {
		this.expr = expr;
	}

	public ExpressionObject getExpressionObject() {
		return expr;
	}

}
