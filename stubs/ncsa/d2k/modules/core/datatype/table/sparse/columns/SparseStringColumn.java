/*
 * Stand-in for the host's table library: a nominal column of strings (type 5).
 */
package ncsa.d2k.modules.core.datatype.table.sparse.columns;

public class SparseStringColumn extends AbstractSparseColumn {
	private final String[] values;

	public SparseStringColumn(String[] values) {
		this.values = values;
	}

	public int getType() {
		return 5;
	}

	public boolean isNumeric() {
		return false;
	}

	public int getNumRows() {
		return values.length;
	}

	public String getString(int row) {
		return values[row];
	}

	public double getDouble(int row) {
		return Double.parseDouble(values[row]);
	}
}
