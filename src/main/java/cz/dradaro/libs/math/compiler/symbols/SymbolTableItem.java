/*
 * Pairs a fixed string id with a replaceable symbol; the id has no setter, while setItem swaps the
 * symbol in place.
 */
package cz.dradaro.libs.math.compiler.symbols;

public class SymbolTableItem {
	private String id;
	private Symbol item = null;
	
	public SymbolTableItem(String id, Symbol item) {
		this.id = id;
		this.item = item;
	}
	
	public String getId(){
		return id;
	}
	
	public Symbol getItem() {
		return item;
	}
	
	public void setItem(Symbol item){
		this.item = item;
	}
}
