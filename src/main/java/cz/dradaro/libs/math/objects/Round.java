/*
 * Rounds its single argument with Math.round once it evaluates to a plain value. Otherwise it
 * keeps a Round node around the evaluated argument.
 */
package cz.dradaro.libs.math.objects;

public class Round extends AbstractBuildinFunction {

    public Round(Expression param) {
        super();
        children = new ExpressionObject[1];
        children[0] = param;
        functionText = "ROUND";
    }

    public Expression eval() {
        Expression expr = ((Expression) children[0]).eval();
        if (expr instanceof AbstractValue) {
            return new RealNumber(Math.round(((AbstractValue) expr).getValue()));
        } else {
            return new Round(expr);
        }
    }
}
