/*
 * Adds up expressions. It is built from one expression that may evaluate to an Array, or from a
 * list. eval folds every plain value into one numeric subtotal and keeps the rest. Array elements
 * that are themselves arrays are summed recursively through a new Sum.
 */
package cz.dradaro.libs.math.objects;

import java.util.Vector;

public class Sum extends AbstractArrayFunction {

    public Sum(Expression expr) {
        super();
        functionText = "SUM";
        children = new ExpressionObject[1];
        children[0] = expr;
    }

    public Sum(Vector<Expression> exprlist) {
        super();
        functionText = "SUM";
        children = new ExpressionObject[exprlist.size()];
        exprlist.copyInto(children);
    }

    public Expression eval() {
        ExpressionObject[] list = null;
        // A single argument that evaluates to an Array sums that array's children. Any other
        // single result is returned as is.
        if (children.length == 1) {
            Expression s = ((Expression) children[0]).eval();
            if (s instanceof Array) {
                list = s.getChildren();
            } else {
                return s;
            }
        } else {
            list = children;
        }
        Vector<Expression> remains = new Vector<Expression>();
        double res = 0;
        for (ExpressionObject child : list) {
            Expression expr = (Expression) child;
            Expression value = expr.eval();
            // Nested arrays are reduced to their own sum first, so ((1, 2), 3) adds 3 and then 3.
            if (value instanceof Array) {
                value = new Sum(value).eval();
            }
            if (value instanceof AbstractValue) {
                double val = ((AbstractValue) value).getValue();
                res += val;
            } else {
                remains.add(value);
            }
        }
        // Symbolic leftovers are returned with the subtotal appended as the last child. For
        // example, SUM(x, 2, 3) becomes Sum(x, 5). The new Sum always has at least two children,
        // so it takes the list path.
        if (remains.size() == 0) {
            return new RealNumber(res);
        } else {
            remains.add(new RealNumber(res));
            return new Sum(remains);
        }
    }
}
