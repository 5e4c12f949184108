/*
 * Stand-in for the host's table library: one column, holding a value for each of its first
 * getNumRows() rows.
 */
package ncsa.d2k.modules.core.datatype.table;

public interface Column {
	String getLabel();

	int getType();

	boolean isNumeric();

	int getNumRows();

	String getString(int row);

	int getInt(int row);

	double getDouble(int row);
}
