/*
 * Evaluation exception that keeps the expression object whose result it reports, with no message
 * text set.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.objects.ExpressionObject;

public class UndefinedResultException extends EvalException{
	private static final long serialVersionUID = 1L;
	protected ExpressionObject expr;

	public UndefinedResultException(ExpressionObject expr) {
		this.expr = expr;
	}

	public ExpressionObject getExpressionObject() {
		return expr;
	}
}
