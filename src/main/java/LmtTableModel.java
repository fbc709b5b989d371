/*
 * Backs a Swing JTable with a Vector of row Vectors and a Vector of column names. Reads and writes
 * are checked against those two sizes, and out-of-range calls are logged and answered with an
 * empty string or ignored rather than thrown. Every column but one is editable, unless the
 * two-argument constructor makes the whole table read-only. Each mutator changes rowData first and
 * then fires the matching AbstractTableModel event so attached views repaint.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import lmt.Debug;

public class LmtTableModel extends AbstractTableModel {

    /**
     * Checked first by isCellEditable; when true no cell is editable whatever notEditableCol
     * holds.
     */
    public boolean AllDisabled = false;

    Vector columnNames = new Vector();
    /**
     * Each element is cast to a Vector holding one row's cells by column, so each row needs at
     * least getColumnCount() cells.
     */
    Vector rowData;
    /**
     * The two-argument constructor sets -1, which matches no column.
     */
    int notEditableCol;

    LmtTableModel(String[] columnNames, Vector rowData, int notEditableCol) {
	if (columnNames != null) {
	    for (int i = 0; i < columnNames.length; i++) {
		this.columnNames.addElement(columnNames[i]);
	    }
	}

	// Only the outer list is copied, so later inserts and deletes here leave the caller's Vector
	// alone; the row Vectors themselves are shared with it.
	this.rowData = new Vector();
	if (rowData != null) {
	    for (int i = 0; i < rowData.size(); i++) {
		this.rowData.addElement(rowData.elementAt(i));
	    }
	}
	this.notEditableCol = notEditableCol;
    }

    LmtTableModel(String[] columnNames, Vector rowData) {
	this(columnNames, rowData, -1);
	this.AllDisabled = true;
    }

    public int getColumnCount() {
	return columnNames.size();
    }

    public int getRowCount() {
	return rowData.size();
    }

    public String getColumnName(int col) {
	if (col >= columnNames.size()) {
	    Debug.debug("getColumnName: col: " + col + " size: " + rowData.size());
	    return "";
	}
	return (String) columnNames.elementAt(col);
    }

    public Object getValueAt(int row, int col) {
	boolean row_error = (row < 0 || row >= rowData.size());
	boolean col_error = (col < 0 || col >= columnNames.size());

	if (row_error || col_error) {
	    Debug.debug("getValueAt: row: " + row + " col: " + col + " size: "
		    + rowData.size());
	    return "";
	}
	return ((Vector) rowData.elementAt(row)).elementAt(col);
    }

    /*
     * JTable uses this method to determine the default renderer/editor for each
     * cell; the class is taken from the value in the first row.
     */
    public Class getColumnClass(int c) {
	// With no rows, getValueAt(0, c) fails its bounds check and returns "", so the column reports
	// String.class.
	Object value = getValueAt(0, c);
	return value == null ? Object.class : value.getClass();
    }

    /*
     * No cell is editable when AllDisabled is set; otherwise every column but
     * notEditableCol is.
     */
    public boolean isCellEditable(int row, int col) {
	if (AllDisabled)
	    return false;
	if (col == notEditableCol)
	    return false;
	return true;
    }

    /*
     * Stores the value and notifies listeners; out-of-range cells are only logged.
     */
    public void setValueAt(Object value, int row, int col) {

	if (row < 0 || col < 0 || row >= rowData.size() || col >= columnNames.size()) {
	    Debug.debug("setValueAt: row: " + row + " col: " + col + " size: "
		    + rowData.size());
	    return;
	}
	((Vector) rowData.elementAt(row)).setElementAt(value, col);
	fireTableCellUpdated(row, col);
    }

    public void clear() {
	int rows = rowData.size();
	rowData.removeAllElements();
	fireTableRowsDeleted(0, rows - 1);
    }

    public void replaceData(Vector data) {
	rowData.removeAllElements();
	for (int i = 0; i < data.size(); i++) {
	    rowData.addElement(data.elementAt(i));
	}
	fireTableDataChanged();
    }

    public void doInsertion(Vector row) {
	rowData.addElement(row);
	int rows = rowData.size();
	// The new row is always appended last, so a table that had 3 rows fires rowsInserted(3, 3).
	fireTableRowsInserted(rows - 1, rows - 1);
    }

    public void doDeletion(int row) {
	if (row < rowData.size()) {
	    rowData.removeElementAt(row);
	    fireTableRowsDeleted(row, row);
	}
    }

    /**
     * Changes no data itself; it only signals views to redraw a row whose Vector was edited in
     * place.
     */
    public void doUpdate(int row) {
	if (row < rowData.size())
	    fireTableRowsUpdated(row, row);
    }

}
