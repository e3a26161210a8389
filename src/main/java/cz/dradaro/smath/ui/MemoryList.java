/*
 * MemoryList shows the symbol table in a single-selection table through MemoryListTableModel, with
 * a narrow first column and no column reordering. The tooltip shows the second column of the
 * hovered row. getSelectedItem maps the selected row index to the same index among the symbol
 * table's initialized items, so table rows must follow that list's order.
 */
package cz.dradaro.smath.ui;

import cz.dradaro.libs.math.compiler.SymbolTable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class MemoryList extends JTable {

	private static final long serialVersionUID = 1L;
	private SymbolTable symbolTable;

	public MemoryList(SymbolTable symbolTable) {
		super(new MemoryListTableModel(symbolTable));
		getColumnModel().getColumn(0).setPreferredWidth(32);
		getTableHeader().setReorderingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.symbolTable = symbolTable;
	}


	@Override
	public String getToolTipText(MouseEvent e) {

		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);

		TableModel model = getModel();

		return model.getValueAt(rowIndex, 1).toString();
	}

	public String getSelectedItem() {
		return symbolTable.getInicializedItems().get(getSelectedRow()).getId();
	}
	
}
