/*
 * Square root of one argument. Negative plain values raise UndefinedResultException. In FRACTION
 * mode a Division is split into roots of numerator and denominator, and symbolic arguments stay
 * wrapped in Sqrt.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.errors.UndefinedResultException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Sqrt extends AbstractBuildinFunction {

    public Sqrt(Expression param) {
        super();

        children = new ExpressionObject[1];
        children[0] = param;
        functionText = "SQRT";
    }

    public Expression eval() {

        Expression expr = ((Expression) children[0]).eval();
        if ((expr instanceof AbstractValue)) {
            double val = ((AbstractValue) expr).getValue();
            // The check runs before Math.sqrt, so -4 raises an error instead of yielding NaN.
            if (val < 0) {
                throw new UndefinedResultException(this);
            }
            return new RealNumber(Math.sqrt(val));
        } else if (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION && expr instanceof Division) {
            Expression cit = ((Expression) expr.getChildren()[0]).eval();
            Expression jme = ((Expression) expr.getChildren()[1]).eval();
            Expression res = new Division(new Sqrt(cit), new Sqrt(jme));
            return res.eval();
        } else {
            return new Sqrt(expr);
        }

    }

    public Expression diff(SymbolTableItem symb) {
        // Derivative of u^0.5 is 0.5·u^(-0.5)·u', written with Power instead of a Sqrt in the
        // denominator.
        return (new Multiplication(new Multiplication(new RealNumber(0.5), new Power((Expression) children[0], new RealNumber(-0.5))), ((Expression) children[0]).diff(symb)));
    }

}
