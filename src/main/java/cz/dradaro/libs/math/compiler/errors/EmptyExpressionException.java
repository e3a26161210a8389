/*
 * Checked exception that carries no data of its own, so callers learn the failure only from its
 * type.
 */
package cz.dradaro.libs.math.compiler.errors;

public class EmptyExpressionException extends Exception{
	private static final long serialVersionUID = 1L;
}
