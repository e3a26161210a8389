package cz.dradaro.libs.math.compiler;

import cz.dradaro.libs.math.compiler.symbols.AbstractSymbolNumber;
import cz.dradaro.libs.math.compiler.symbols.SymbolTableItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Reprezentuje tabulku označených výrazů, hodnot, nebo funkcí
 */
public class SymbolTable {
	/**
	 * LinkedHashMap keeps insertion order, so keys and items list in order of first addition or
	 * lookup.
	 */
	HashMap<String, SymbolTableItem> table = new LinkedHashMap<>();
	
	public SymbolTable() {
	}
	
	/**
	 * Přidá označený výraz, hodnotu, nebo funkci do tabulky
	 */
	public void addSymbol(SymbolTableItem newSymbol) {
		// An entry with the same id is replaced.
		table.put(newSymbol.getId(), newSymbol);
	}
	
	/**
	 * Získá označený výraz, hodnotu, nebo funkci z této tabulky
	 */
	public SymbolTableItem getSymbol(String id) {
		SymbolTableItem res;
		res = table.get(id);
		// Never returns null: an unknown id gets a stored entry with a null item, which then shows
		// up in getKeys.
		if (res == null) {
			res = new SymbolTableItem(id, null);
			table.put(id, res);
		}
		return res;
	}
	
	/**
	 * Smaže označený výraz z této tabulky
	 */
	public void removeSymbol(String id) {
		this.table.remove(id);
	}
	
	/**
	 * Vrací identifikátory označených výrazů, hodnot, nebo funkcí v této tabulce
	 */
	public Set<String> getKeys() {
		// This is a live view of the table, not a copy.
		return table.keySet();
	}
	
	/**
	 * Vrací vektor inicializovaných položek z této tabulky 
	 */
	public Vector<SymbolTableItem> getInicializedItems() {
		Vector<SymbolTableItem> res = new Vector<SymbolTableItem>();
		for (String key: table.keySet()) {
			SymbolTableItem item = table.get(key);
			if (item.getItem() != null) {
				res.add(item);
			}
		}
		return res;
	}
	
	public void printTable() {
		// Numbers print their value, other items (arrays, expressions) their text.
		for (SymbolTableItem item: this.getInicializedItems()) {
			System.out.println(item.getId() + " = " + (item.getItem() instanceof AbstractSymbolNumber
					? ((AbstractSymbolNumber)item.getItem()).getValue() : item.getItem()));
		}
	}
}
