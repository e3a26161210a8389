/*
 * Refers to a symbol table entry inside an expression tree. In VARIABLE mode, eval leaves the node
 * symbolic. Otherwise it resolves the entry's current symbol to a number or to an evaluated
 * expression, and raises an error when the entry holds neither. diff treats only the same entry as
 * the differentiation variable.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.ExpressionMetrics;
import cz.dradaro.libs.math.MathOptions;
import cz.dradaro.libs.math.compiler.errors.UnincializedVariableException;
import cz.dradaro.libs.math.compiler.symbols.AbstractSymbolNumber;
import cz.dradaro.libs.math.compiler.symbols.Symbol;
import cz.dradaro.libs.math.compiler.symbols.SymbolExpression;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.awt.Graphics2D;

public class Variable extends Expression {

    /**
     * The symbol table entry this node reads. It is looked up anew on each eval, so changes to the
     * entry show in later evaluations.
     */
    private SymbolTableItem item;

    public Variable(SymbolTableItem item) {
        this.item = item;
    }

    /**
     * The clone shares the same SymbolTableItem, so both nodes see the same value.
     */
    public Variable clone() {
        return new Variable(item);
    }

    @Override
    public ExpressionMetrics getMetrics(Graphics2D g) {
        return null;
    }

    @Override
    public void draw(Graphics2D g, int x, int y) {

    }

    public Expression eval() {
        // In VARIABLE mode, eval returns the node itself, so expressions keep their variable
        // names.
        if (MathOptions.getOptions().getEvalMode() == MathOptions.EvalMode.VARIABLE) {
            return this;
        }
        Symbol symbol = item.getItem();
        if (symbol instanceof AbstractSymbolNumber) {
            return new RealNumber(((AbstractSymbolNumber) symbol).getValue());
        } else if (symbol instanceof SymbolExpression) {
            return ((SymbolExpression) symbol).getExpression().eval();
        } else {
            throw new UnincializedVariableException(item.getId(), this);
        }
    }

    public SymbolTableItem getSymbol() {
        return item;
    }

    @Override
    public String toString() {
        return item.getId();
    }

    @Override
    public Expression diff(SymbolTableItem symb) {
        // The derivative is 1 only for the item being differentiated by, compared with equals.
        // Every other variable counts as a constant with derivative 0.
        if (item.equals(symb)) {
            return new RealNumber(1);
        }

        return new RealNumber(0);
    }
}
