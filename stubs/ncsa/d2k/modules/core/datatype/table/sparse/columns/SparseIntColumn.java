/*
 * Stand-in for the host's table library: a numeric column of ints.
 */
package ncsa.d2k.modules.core.datatype.table.sparse.columns;

public class SparseIntColumn extends AbstractSparseColumn {
	private final int[] values;

	public SparseIntColumn(int[] values) {
		this.values = values;
	}

	public int getType() {
		return 0;
	}

	public boolean isNumeric() {
		return true;
	}

	public int getNumRows() {
		return values.length;
	}

	public String getString(int row) {
		return Integer.toString(values[row]);
	}

	public double getDouble(int row) {
		return values[row];
	}
}
