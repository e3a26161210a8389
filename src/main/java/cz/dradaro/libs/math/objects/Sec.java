/*
 * Implements secant with one argument: eval returns 1 / cos of the argument's radian value, or a
 * Sec node around the evaluated argument if it stays symbolic.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Sec extends AbstractBuildinFunction {
    
    public Sec(Expression param) {
        super();
        functionText = "SEC";
        children = new ExpressionObject[1];
        children[0] = param;
    }
    public Expression eval() {

        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(1 / Math.cos(((AbstractValue) expr).getRADValue()));
        } else {
            return new Sec(expr);
        }
    }

    /**
     * Chain rule: sin(u) / cos(u)^2 is sec(u)·tan(u), multiplied by the argument's own derivative
     * u'.
     */
    public Expression diff(SymbolTableItem symb) {
        return new Multiplication(new Division(new Sin((Expression) children[0]), new Sqr(new Cos((Expression) children[0]))),
                ((Expression) children[0]).diff(symb));
    }

}
