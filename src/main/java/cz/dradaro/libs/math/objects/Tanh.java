/*
 * Implements hyperbolic tangent of one argument: eval computes Math.tanh for a plain value and
 * otherwise keeps a Tanh node around the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Tanh extends AbstractBuildinFunction {

    public Tanh(Expression param) {
        super();
        functionText = "TANH";
        children = new ExpressionObject[1];
        children[0] = param;
    }

    public Expression eval() {
        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(Math.tanh(((AbstractValue) expr).getRADValue()));
        } else {
            return new Tanh(expr);
        }
    }

    public Expression diff(SymbolTableItem symb) {
        // Chain rule: the derivative of tanh(u) is 1 / cosh(u)^2 multiplied by u'.
        return (new Multiplication(new Division(new RealNumber(1), new Sqr(new Cosh((Expression) children[0]))), ((Expression) children[0]).diff(symb)));
    }

}
