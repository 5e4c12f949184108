/*
 * Stand-in for the host's table library: a numeric column of doubles.
 */
package ncsa.d2k.modules.core.datatype.table.sparse.columns;

public class SparseDoubleColumn extends AbstractSparseColumn {
	private final double[] values;

	public SparseDoubleColumn(double[] values) {
		this.values = values;
	}

	public int getType() {
		return 1;
	}

	public boolean isNumeric() {
		return true;
	}

	public int getNumRows() {
		return values.length;
	}

	public String getString(int row) {
		return Double.toString(values[row]);
	}

	public double getDouble(int row) {
		return values[row];
	}
}
