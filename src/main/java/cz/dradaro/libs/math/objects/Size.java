/*
 * Counts elements as a RealNumber. It is built either around one expression that may evaluate to
 * an Array, or around a list of expressions copied into the children.
 */
package cz.dradaro.libs.math.objects;

import java.util.Vector;

public class Size extends AbstractArrayFunction {

    public Size(Expression expr) {
        super();
        functionText = "SIZE";
        children = new ExpressionObject[1];
        children[0] = expr;
    }

    public Size(Vector<Expression> exprlist) {
        super();
        functionText = "SIZE";
        children = new ExpressionObject[exprlist.size()];
        exprlist.copyInto(children);
    }

    @Override
    public Expression eval() {
        ExpressionObject[] list = null;
        // A single argument that evaluates to an Array counts that array's children, and any other
        // single value counts as 1. Several arguments count themselves unevaluated, e.g. SIZE(a,
        // b, c) gives 3.
        if (children.length == 1) {
            Expression s = ((Expression) children[0]).eval();
            if (s instanceof Array) {
                list = s.getChildren();
            } else {
                return new RealNumber(1);
            }
        } else {
            list = children;
        }
        return new RealNumber(list.length);
    }

}
