/*
 * Stand-in for the host's table library: a labelled column holding row i's value at index i.
 */
package ncsa.d2k.modules.core.datatype.table.sparse.columns;

import ncsa.d2k.modules.core.datatype.table.Column;

public abstract class AbstractSparseColumn implements Column {
	private String label;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getInt(int row) {
		return (int) getDouble(row);
	}
}
