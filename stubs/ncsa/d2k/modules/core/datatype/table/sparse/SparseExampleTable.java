/*
 * Stand-in for the host's table library: a sparse table with chosen input and output features.
 */
package ncsa.d2k.modules.core.datatype.table.sparse;

import ncsa.d2k.modules.core.datatype.table.ExampleTable;

public class SparseExampleTable extends SparseMutableTable implements ExampleTable {
	private int[] inputs = {};
	private int[] outputs = {};

	public void setInputFeatures(int[] cols) {
		inputs = cols;
	}

	public void setOutputFeatures(int[] cols) {
		outputs = cols;
	}

	public int getNumInputFeatures() {
		return inputs.length;
	}

	public int getNumOutputFeatures() {
		return outputs.length;
	}

	public String getInputName(int i) {
		return getColumnLabel(inputs[i]);
	}

	public String getOutputName(int i) {
		return getColumnLabel(outputs[i]);
	}
}
