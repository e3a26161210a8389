/*
 * Base of evaluable nodes; diff throws UnsupportedDiffException unless a subclass overrides it, as
 * Division, Exp and Grad do.
 */
package cz.dradaro.libs.math.objects;

import cz.dradaro.libs.math.compiler.errors.UnsupportedDiffException;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;



public abstract class Expression extends ExpressionObject {

	public abstract Expression eval();

	public Expression diff( SymbolTableItem symbol ) {
		throw new UnsupportedDiffException(this);
	}

}
