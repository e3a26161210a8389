/*
 * Models the root of x with a given degree. eval evaluates both children first and computes x
 * raised to 1/base when both are plain values. If either stays symbolic, it rebuilds the node as a
 * Power with exponent 1 divided by base and evaluates that. diff uses the same Power rewrite.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Root extends AbstractBuildinFunction {
    
    public Root(Expression x, Expression base) {
        super();
        children = new ExpressionObject[2];
        children[0] = x;
        children[1] = base;
        functionText = "ROOT";
    }
    
    public Expression eval() {
        Expression xRes = ((Expression) children[0]).eval();
        Expression baseRes = ((Expression) children[1]).eval();
        if (!(xRes instanceof AbstractValue) || !(baseRes instanceof AbstractValue)) {
            Expression calc = new Power(xRes, new Division(new RealNumber(1), baseRes));
            return calc.eval();
        }
        double x = ((AbstractValue) xRes).getValue();
        double base = ((AbstractValue) baseRes).getValue();
        double res = Math.pow(x, 1.0/base);
        // Math.pow returns NaN for a negative x with a non-integer exponent, so x = -8 with base 3
        // ends here instead of returning NaN.
        if (Double.isNaN(res)) {
            throw new UndefinedResultException(this);
        }
        return new RealNumber(res);
    }

    public Expression diff(SymbolTableItem symb) {
        Expression a = (Expression) children[0];
        Expression b = (Expression) children[1];

        return (new Power(a, new Division(new RealNumber(1), b)).diff(symb));
    }

}
