/*
 * Fits a straight line y = ax + b to points by least squares, solving the two normal equations
 * with a Jama matrix and building the result as an expression tree over the named independent
 * variable.
 */
package cz.dradaro.libs.math.calc.approximations;

import Jama.Matrix;

import cz.dradaro.libs.graphs.objects.ExplicitCurve;
import cz.dradaro.libs.math.calc.approximations.errors.UnableToApproxime;
import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;
import cz.dradaro.libs.math.objects.Addition;
import cz.dradaro.libs.math.objects.Expression;
import cz.dradaro.libs.math.objects.Multiplication;
import cz.dradaro.libs.math.objects.RealNumber;
import cz.dradaro.libs.math.objects.Variable;

import java.awt.geom.Point2D;
import java.util.Vector;

public class LinearApproximation extends Approximation {
    private String independentVarName = "x";

    public LinearApproximation(String independentVarName) {
        this.independentVarName = independentVarName;
    }

    @Override
    public Expression calcAproximation(Vector<Point2D> points, SymbolTable st) throws UnableToApproxime {
        // y = ax+b
        double sum_xi = 0;
        double sum_yi = 0;
        double sum_xiyi = 0;
        double sum_xi_sq = 0;
        // Accumulates in one pass the four sums the normal equations need; an empty list leaves
        // all of them zero.
        for (Point2D point : points) {
            sum_xi += point.getX();
            sum_yi += point.getY();
            sum_xiyi += point.getX() * point.getY();
            sum_xi_sq += point.getX() * point.getX();
        }
        // Solve equation system
        Matrix L = new Matrix(2, 2);
        Matrix R = new Matrix(2, 1);
        // Rows read n·b + Σx·a = Σy and Σx·b + Σx²·a = Σxy, so solution row 0 is the intercept and
        // row 1 the slope; points (0,1),(1,3) give b=1, a=2.
        L.set(0, 0, points.size());
        L.set(0, 1, sum_xi);
        L.set(1, 0, sum_xi);
        L.set(1, 1, sum_xi_sq);
        R.set(0, 0, sum_yi);
        R.set(1, 0, sum_xiyi);
        Matrix c;
        try {
            // Jama throws when the matrix is singular, as with no points or all x equal, and that
            // is reported as UnableToApproxime.
            c = L.solve(R);
        } catch (Exception e) {
            throw new UnableToApproxime();
        }
        // Create return value expression
        SymbolTableItem ivar = st.getSymbol(independentVarName);
        Expression ret = new Addition(new Multiplication(new RealNumber(c.get(1, 0)), new Variable(ivar)), new
                RealNumber(c.get(0, 0)));
        // The attached source text is the expression's own string form.
        ret.attachSourceCode(ret.toString());
        return ret;
    }

    @Override
    public ExplicitCurve getExplicitCurve(Expression expr, SymbolTable st) {
        ExplicitCurve c = new ExplicitCurve(expr, st.getSymbol(independentVarName));
        c.setPrecision(500);
        return c;
    }

}
