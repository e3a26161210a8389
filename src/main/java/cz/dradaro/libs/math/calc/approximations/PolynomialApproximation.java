/*
 * Fits a degree-m polynomial to points by least squares: it sums powers of x, fills the
 * (m+1)-square normal-equation matrix, solves it with Jama and assembles the coefficients into an
 * expression tree. The degree can be changed with setM between fits.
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
import cz.dradaro.libs.math.objects.Power;
import cz.dradaro.libs.math.objects.RealNumber;
import cz.dradaro.libs.math.objects.Variable;

import java.awt.geom.Point2D;
import java.util.Vector;

public class PolynomialApproximation extends Approximation {
    private int m = 2;
    private String independentVarName = "x";

    public void setM(int m) {
        this.m = m;
    }

    public int getM() {
        return m;
    }

    public PolynomialApproximation(int m, String independentVarName) {
        super();
        this.m = m;
        this.independentVarName = independentVarName;
    }

    @Override
    public Expression calcAproximation(Vector<Point2D> points, SymbolTable st) throws UnableToApproxime {
        // y = a^(m)+...ax+b
        Matrix L = new Matrix(m + 1, m + 1);
        Matrix R = new Matrix(m + 1, 1);

        // sum_xi[k] holds Σx^(k+1), covering powers 1 to 2m; sum_xiyi[i] holds Σy·x^i for i from 0
        // to m.
        double[] sum_xi = new double[2 * m];
        double[] sum_xiyi = new double[1 + m];
        for (int i = 0; i < m; i++)
            sum_xi[i] = 0.0;
        for (Point2D point : points) {
            for (int i = 0; i < 2 * m; i++)
                sum_xi[i] += Math.pow(point.getX(), i + 1);
            for (int i = 0; i <= m; i++) {
                sum_xiyi[i] += point.getY() * Math.pow(point.getX(), i);
            }
        }
        // Solve equation system
        L.set(0, 0, points.size());
        for (int i = 1; i <= m; i++)
            L.set(0, i, sum_xi[i - 1]);
        // Entry (i,j) is Σx^(i+j), matching row 0 filled above, so the matrix is symmetric; for
        // m=2 the bottom-right entry reads sum_xi[3], that is Σx⁴.
        for (int i = 1; i <= m; i++) {
            for (int j = 0; j <= m; j++)
                L.set(i, j, sum_xi[i + j - 1]);
        }
        for (int i = 0; i <= m; i++)
            R.set(i, 0, sum_xiyi[i]);
        Matrix c;
        try {
            // Fewer than m+1 distinct x values make the matrix singular, which surfaces as
            // UnableToApproxime.
            c = L.solve(R);
        } catch (Exception e) {
            throw new UnableToApproxime();
        }
        // Create return value expression
        SymbolTableItem ivar = st.getSymbol(independentVarName);
        // Solution row i is the coefficient of x^i; reading row 1 requires m of at least 1.
        Expression ret = new Addition(new Multiplication(new RealNumber(c.get(1, 0)), new Variable(ivar)), new
                RealNumber(c.get(0, 0)));
        // Higher terms are prepended, so m=3 yields c3·x^3 + (c2·x^2 + (c1·x + c0)).
        for (int i = 2; i <= m; i++) {
            ret = new Addition(new Multiplication(new RealNumber(c.get(i, 0)), new Power(new Variable(ivar), new
                    RealNumber(i))), ret);
        }
        ret.attachSourceCode(ret.toString());
        return ret;
    }

    @Override
    public ExplicitCurve getExplicitCurve(Expression expr, SymbolTable st) {
        ExplicitCurve c = new ExplicitCurve(expr, st.getSymbol(independentVarName));
        c.setPrecision(1);
        return c;
    }

}
