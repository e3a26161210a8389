/*
 * Empty abstract root type for everything a symbol table entry can hold.
 */
package cz.dradaro.libs.math.compiler.symbols;

public abstract class Symbol {
}
