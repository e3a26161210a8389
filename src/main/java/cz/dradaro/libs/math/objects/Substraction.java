/*
 * Binary minus node. eval evaluates both operands, then tries these shortcuts in order: zero on
 * the left, zero on the right, plain numeric subtraction, fraction arithmetic in FRACTION mode. If
 * none applies, it returns a new Substraction of the evaluated operands. diff subtracts the
 * operands' derivatives.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

public class Substraction extends AbstractBinaryOperator {

    public Substraction(Expression expr1, Expression expr2) {
        OPERATION_STRING = " - ";
        children = new ExpressionObject[2];
        children[0] = expr1;
        children[1] = expr2;
    }

    public Expression eval() {
        Expression s1 = ((Expression) children[0]).eval();
        Expression s2 = ((Expression) children[1]).eval();
        // 0 - s2 with a symbolic s2 becomes Negation(s2). When both are plain values, control
        // falls through to the numeric case, so 0 - 5 still gives -5.
        if (s1 instanceof AbstractValue) {
            if (s2 instanceof AbstractValue == false) {
                if (((AbstractValue) s1).getValue() == 0) {
                    return new Negation(s2);
                }
            }
        }
        // Subtracting zero returns the left operand unchanged, whether it is a value or symbolic.
        if (s2 instanceof AbstractValue) {
            if (((AbstractValue) s2).getValue() == 0) {
                return s1;
            }
        }

        if ((s1 instanceof AbstractValue) && (s2 instanceof AbstractValue)) {
            return new RealNumber(((AbstractValue) s1).getValue() - ((AbstractValue) s2).getValue());
        } //imagine, ze jsou to zlomky ... ?
        else if (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.FRACTION && ((s1 instanceof Division) || (s2 instanceof Division))) {
            Expression cit1;
            Expression jme1;
            if (s1 instanceof Division) {
                cit1 = ((Expression) s1.getChildren()[0]).eval();
                jme1 = ((Expression) s1.getChildren()[1]).eval();
            } else {
                cit1 = s1;
                jme1 = new RealNumber(1);
            }

            Expression cit2;
            Expression jme2;
            if (s2 instanceof Division) {
                cit2 = ((Expression) s2.getChildren()[0]).eval();
                jme2 = ((Expression) s2.getChildren()[1]).eval();
            } else {
                cit2 = s2;
                jme2 = new RealNumber(1);
            }
            Expression res = new Division(new Substraction(new Multiplication(cit1, jme2), new Multiplication(cit2, jme1)), new Multiplication(jme1, jme2));
            return res.eval();
        } else {
            return new Substraction(s1, s2);
        }
    }

    public Expression diff(SymbolTableItem symb) {

        // Derivative of u - v is u' - v'.
        return (new Substraction(((Expression) children[0]).diff(symb), ((Expression) children[1]).diff(symb)));

    }

}
