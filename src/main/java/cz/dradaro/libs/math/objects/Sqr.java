/*
 * Squares its one argument: a plain value is multiplied by itself. In FRACTION mode a Division is
 * squared part by part, and anything else stays a symbolic Sqr.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Sqr extends AbstractBuildinFunction {

    public Sqr(Expression param) {
        super();
        children = new ExpressionObject[1];
        children[0] = param;
        functionText = "SQR";
    }

    public Expression eval() {

        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(((AbstractValue) expr).getValue() * ((AbstractValue) expr).getValue());
        }
        //imagine, ze jsou to zlomky ... ?
        else if (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION && expr instanceof Division) {
            Expression cit = ((Expression) expr.getChildren()[0]).eval();
            Expression jme = ((Expression) expr.getChildren()[1]).eval();
            Expression res = new Division(new Sqr(cit), new Sqr(jme));
            return res.eval();
        } else {
            return new Sqr(expr);
        }
    }

    /**
     * Derivative of u^2 is 2·u·u', built as (2 * u) * u'.
     */
    public Expression diff(SymbolTableItem symb) {
        return (new Multiplication(new Multiplication(new RealNumber(2), (Expression) children[0]),
                ((Expression) children[0]).diff(symb)));
    }

}
