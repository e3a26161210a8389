/*
 * Checked exception thrown when an approximation's equation system cannot be solved.
 */
package cz.dradaro.libs.math.calc.approximations.errors;

public class UnableToApproxime extends Exception {
    private static final long serialVersionUID = 1L;

}
