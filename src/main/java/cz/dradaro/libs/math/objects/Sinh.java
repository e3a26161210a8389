/*
 * Implements hyperbolic sine of one argument: eval computes Math.sinh for a plain value and
 * otherwise keeps a Sinh node around the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Sinh extends AbstractBuildinFunction {

    public Sinh(Expression param) {
        super();
        functionText = "SINH";
        children = new ExpressionObject[1];
        children[0] = param;
    }

    public Expression eval() {

        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(Math.sinh(((AbstractValue) expr).getRADValue()));
        } else {
            return new Sinh(expr);
        }
    }

    public Expression diff(SymbolTableItem symb) {
        // Chain rule: cosh(u) multiplied by the derivative of the argument u with respect to symb.
        return (new Multiplication(new Cosh((Expression) children[0]), ((Expression) children[0]).diff(symb)));
    }
}
