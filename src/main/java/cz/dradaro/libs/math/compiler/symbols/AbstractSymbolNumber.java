/*
 * Abstract symbol kind whose subclasses supply a numeric value as a double.
 */
package cz.dradaro.libs.math.compiler.symbols;

public abstract class AbstractSymbolNumber extends Symbol{
	public abstract double getValue();
}
