/*
 * Implements sine of one argument in radians: eval computes Math.sin for a plain value and
 * otherwise wraps the evaluated argument in a new Sin node.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Sin extends AbstractBuildinFunction {

    public Sin(Expression param) {
        super();
        functionText = "SIN";
        children = new ExpressionObject[1];
        children[0] = param;
    }

    public Expression eval() {

        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(Math.sin(((AbstractValue) expr).getRADValue()));
        } else {
            return new Sin(expr);
        }
    }

    public Expression diff(SymbolTableItem symb) {
        // Chain rule: cos(u) multiplied by the derivative of the argument u with respect to symb.
        return (new Multiplication(new Cos((Expression) children[0]), ((Expression) children[0]).diff(symb)));
    }

}
