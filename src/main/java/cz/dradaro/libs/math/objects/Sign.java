/*
 * Gives the sign of its argument through Math.signum, so 3.5 gives 1, -2 gives -1 and 0 gives 0. A
 * symbolic argument stays wrapped in Sign.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Sign extends AbstractBuildinFunction {

    public Sign(Expression param) {
        super();
        functionText = "SIGN";
        children = new ExpressionObject[1];
        children[0] = param;
    }

    public Expression eval() {
        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(Math.signum(((AbstractValue) expr).getValue()));
        } else {
            return new Sign(expr);
        }
    }
    
    /**
     * Sign is piecewise constant, so its derivative is the constant 0 for every argument.
     */
    public Expression diff(SymbolTableItem symb) {
        return new RealNumber(0);
    }
}
