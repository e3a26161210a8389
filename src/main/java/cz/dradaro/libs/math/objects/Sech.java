/*
 * Implements hyperbolic secant: eval gives 1 / cosh of the argument's radian value, or a Sech node
 * around the evaluated argument when it is not a plain value.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Sech extends AbstractBuildinFunction {

    public Sech(Expression param) {
        super();
        functionText = "SECH";
        children = new ExpressionObject[1];
        children[0] = param;
    }

    public Expression eval() {

        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(1 / Math.cosh(((AbstractValue) expr).getRADValue()));
        } else {
            return new Sech(expr);
        }
    }

    public Expression diff(SymbolTableItem symb) {

        // Rewrites sech(u) as 1 / cosh(u) and lets that Division node produce the derivative.
        return (new Division(new RealNumber(1), new Cosh((Expression) children[0])).diff(symb));
    }

}
