/*
 * Evaluation exception that stores an expression in a package-private field and offers no getter
 * for it.
 */
package cz.dradaro.libs.math.compiler.errors;

import cz.dradaro.libs.math.objects.Expression;

public class UnsupportedDiffException extends EvalException{
	private static final long serialVersionUID = 1L;
	Expression expr;

	public UnsupportedDiffException(Expression expr) {
		this.expr = expr;
	}
}
