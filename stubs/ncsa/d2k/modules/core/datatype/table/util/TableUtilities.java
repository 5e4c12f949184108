/*
 * Stand-in for the host's table library: helpers over tables.
 */
package ncsa.d2k.modules.core.datatype.table.util;

import ncsa.d2k.modules.core.datatype.table.Table;

public class TableUtilities {
	/**
	 * @return negative, 0 or positive as cell (row1, col1) of t1 is below, equal to or above cell
	 *         (row2, col2) of t2: by value when both columns are numeric, else by their strings.
	 */
	public static int compareValues(Table t1, int row1, int col1, Table t2, int row2, int col2) {
		if (t1.isColumnNumeric(col1) && t2.isColumnNumeric(col2))
			return Double.compare(t1.getDouble(row1, col1), t2.getDouble(row2, col2));
		return t1.getString(row1, col1).compareTo(t2.getString(row2, col2));
	}
}
