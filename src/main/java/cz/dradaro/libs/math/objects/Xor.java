/*
 * Logical exclusive-or node: both operands are evaluated, and if either stays symbolic the result
 * is a new Xor of the evaluated operands.
 */
package cz.dradaro.libs.math.objects;

public class Xor extends AbstractBinaryOperator {

    public Xor(Expression expr1, Expression expr2) {
        OPERATION_STRING = " XOR ";
        children = new ExpressionObject[2];
        children[0] = expr1;
        children[1] = expr2;
    }

    public Expression eval() {
        Expression s1 = ((Expression) children[0]).eval();
        Expression s2 = ((Expression) children[1]).eval();
        if ((s1 instanceof AbstractValue) && (s2 instanceof AbstractValue)) {
            // Any nonzero value counts as true, and the result is 1 only when exactly one operand
            // is nonzero. For example, 2 XOR 0 gives 1, while 3 XOR 5 and 0 XOR 0 give 0.
            if ((((AbstractValue) s1).getValue() == 0) && (((AbstractValue) s2).getValue() != 0)
                    || ((((AbstractValue) s1).getValue() != 0) && (((AbstractValue) s2).getValue() == 0))) {
                return new RealNumber(1);
            }
            return new RealNumber(0);
        } else {
            return new Xor(s1, s2);
        }
    }
}
