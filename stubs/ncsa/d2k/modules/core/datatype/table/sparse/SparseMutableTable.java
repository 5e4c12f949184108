/*
 * Stand-in for the host's table library: a table as long as its longest column. A row that a
 * column holds no value for is a missing cell: it reads as "" or 0.
 */
package ncsa.d2k.modules.core.datatype.table.sparse;

import java.util.ArrayList;

import ncsa.d2k.modules.core.datatype.table.Column;
import ncsa.d2k.modules.core.datatype.table.Table;

public class SparseMutableTable implements Table {
	private final ArrayList<Column> columns = new ArrayList<Column>();

	public void addColumns(Column[] cols) {
		for (int i = 0; i < cols.length; i++)
			columns.add(cols[i]);
	}

	public int getNumRows() {
		int rows = 0;
		for (Column c : columns)
			rows = Math.max(rows, c.getNumRows());
		return rows;
	}

	public int getNumColumns() {
		return columns.size();
	}

	public String getColumnLabel(int col) {
		return columns.get(col).getLabel();
	}

	public int getColumnType(int col) {
		return columns.get(col).getType();
	}

	public boolean isValueMissing(int row, int col) {
		return row >= columns.get(col).getNumRows();
	}

	public String getString(int row, int col) {
		return isValueMissing(row, col) ? "" : columns.get(col).getString(row);
	}

	public int getInt(int row, int col) {
		return isValueMissing(row, col) ? 0 : columns.get(col).getInt(row);
	}

	public double getDouble(int row, int col) {
		return isValueMissing(row, col) ? 0 : columns.get(col).getDouble(row);
	}

	public boolean isColumnNumeric(int col) {
		return columns.get(col).isNumeric();
	}

	public boolean isColumnScalar(int col) {
		return isColumnNumeric(col);
	}

	public boolean isColumnNominal(int col) {
		return !isColumnNumeric(col);
	}

	public boolean hasMissingValues(int col) {
		return columns.get(col).getNumRows() < getNumRows();
	}
}
