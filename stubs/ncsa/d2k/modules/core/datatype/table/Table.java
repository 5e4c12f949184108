/*
 * Stand-in for the host's table library, which is not to be had: a table of labelled, typed
 * columns whose cells may be missing.
 */
package ncsa.d2k.modules.core.datatype.table;

public interface Table {
	int getNumRows();

	int getNumColumns();

	String getColumnLabel(int col);

	int getColumnType(int col);

	boolean isValueMissing(int row, int col);

	String getString(int row, int col);

	int getInt(int row, int col);

	double getDouble(int row, int col);

	boolean isColumnNumeric(int col);

	boolean isColumnScalar(int col);

	boolean isColumnNominal(int col);

	boolean hasMissingValues(int col);
}
