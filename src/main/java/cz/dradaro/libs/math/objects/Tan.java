/*
 * Implements tangent of one argument in radians: eval computes Math.tan for a plain value and
 * otherwise keeps a Tan node around the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Tan extends AbstractBuildinFunction {

    public Tan(Expression param) {
        super();
        functionText = "TAN";
        children = new ExpressionObject[1];
        children[0] = param;
    }

    public Expression eval() {
        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(Math.tan(((AbstractValue) expr).getRADValue()));
        } else {
            return new Tan(expr);
        }
    }

    public Expression diff(SymbolTableItem symb) {
        // Chain rule: the derivative of tan(u) is 1 / cos(u)^2 multiplied by u'.
        return (new Multiplication(new Division(new RealNumber(1), new Sqr(new Cos((Expression) children[0]))), ((Expression) children[0]).diff(symb)));
    }

}
