package cz.dradaro.libs.math.calc.solvers;

import cz.dradaro.libs.math.compiler.ExpressionParser;
import cz.dradaro.libs.math.compiler.symbols.SymbolNumber;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.Substraction;

public class ExplicitCurveIntersection {
	/**
	 * Upper bound on bisection steps.
	 */
	private static final int WATCHDOG_LIMIT = 1000000;

	/**
	 * Returns value of expression at given point of the independent variable
	 */
	private static double evalAt(double value, SymbolNumber independentNumber, Expression expr_diff) {
		independentNumber.setValue(value);
		return ExpressionParser.evalObject(expr_diff);
	}

	/**
	 * Solves equation a(x)=b(x)<br>
	 * <br>
	 * Uses interval bisection on the region [min, max]. Returns null when a(x)-b(x) has the same sign at both
	 * ends of the interval or when no solution is found within the step limit.
	 */
	public static Double solve(Expression a, Expression b, SymbolTableItem independentSymbol, double min,
							   double max, double eps) {
		Expression expr_diff = new Substraction(a, b);

		SymbolNumber independentNumber = new SymbolNumber(0);
		// The symbol is rebound to a fresh number so that evalAt can vary x. The symbol keeps this
		// binding after solve returns.
		independentSymbol.setItem(independentNumber);

		double vmin, vmax, vcenter;
		vmin = evalAt(min, independentNumber, expr_diff);
		vmax = evalAt(max, independentNumber, expr_diff);
		// When one end is exactly zero the signs differ, so bisection still runs and converges
		// toward that end.
		if (Math.signum(vmin) == Math.signum(vmax)) {
			return null; // b(x)-a(x)=0 Out of interval
		}
		int watchdog = 0;
		while (watchdog < WATCHDOG_LIMIT) {
			watchdog++;
			// Writing the midpoint as min + half the width avoids overflow in min + max.
			double center = min + (max - min) / 2.0;
			vcenter = evalAt(center, independentNumber, expr_diff);
			// The loop stops on |a−b| ≤ eps, not on interval width, so steep functions may need
			// many steps.
			if (Math.abs(vcenter) <= eps) {
				return center;
			} else {
				// Pokud v jednom z podintervalu existuje reseni jeste podelime interval
				// na dve casti, jinak zastavim a konci
				if (Math.signum(vmin) != Math.signum(vcenter)) {
					max = center;
					vmax = vcenter;
				} else if (Math.signum(vmax) != Math.signum(vcenter)) {
					min = center;
					vmin = vcenter;
				} else {
					break;
				}
			}
		}
		return null;// Too many loops
	}
}
