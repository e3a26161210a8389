/*
 * Shows the symbol table's initialized items as a two-column Swing table of name and value. Each
 * call reads the current item list again, so the table follows the symbol table without holding a
 * copy.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.math.compiler.SymbolTable;
import cz.dradaro.libs.utils.Lang;

import javax.swing.table.AbstractTableModel;

class MemoryListTableModel extends AbstractTableModel {
 private static final long serialVersionUID = 1L;
 private SymbolTable symbolTable;
 
 public MemoryListTableModel(SymbolTable st) {
  super();
  // Init data
  symbolTable = st;                         
 }
 
	public int getColumnCount() {
		return 2;
	}
	
	public int getRowCount() {
		// Row count and row indexes both refer to the same getInicializedItems list, so they stay
		// in step only while that list is not changed during a repaint.
		return symbolTable.getInicializedItems().size();
	}
	
	public Object getValueAt(int row, int col) {
	  // Column 0 is the id, and any other column index falls through to the item itself.
	  if (col == 0) {
			return symbolTable.getInicializedItems().get(row).getId();
		} else {
			return symbolTable.getInicializedItems().get(row).getItem();
		}
	}

	public String getColumnName(int col) {
	  if (col == 0) {
			return Lang.getLang("Name");
		} else {
			return Lang.getLang("Value");
		}
	}
}
