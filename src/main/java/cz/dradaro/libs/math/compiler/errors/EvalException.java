/*
 * Abstract unchecked root shared by several exceptions here, so callers can catch them all through
 * one type or as ArithmeticException.
 */
package cz.dradaro.libs.math.compiler.errors;

public abstract class EvalException extends ArithmeticException{

}
