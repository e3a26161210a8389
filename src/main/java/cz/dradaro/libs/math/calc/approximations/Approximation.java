/*
 * Defines a curve-fitting strategy: calcAproximation turns sample points into an expression over a
 * symbol from the table or throws UnableToApproxime, and getExplicitCurve wraps such an expression
 * in a curve object.
 */
package cz.dradaro.libs.math.calc.approximations;

import cz.dradaro.libs.graphs.objects.ExplicitCurve;
import cz.dradaro.libs.math.calc.approximations.errors.UnableToApproxime;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.objects.Expression;

import java.awt.geom.Point2D;
import java.util.Vector;

public abstract class Approximation {
    /**
     * Approximates given points
     */
    public abstract Expression calcAproximation(Vector<Point2D> points, SymbolTable st) throws UnableToApproxime;

    public abstract ExplicitCurve getExplicitCurve(Expression expr, SymbolTable st);
}
