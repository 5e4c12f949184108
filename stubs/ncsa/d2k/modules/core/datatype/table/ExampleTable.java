/*
 * Stand-in for the host's table library: a table with chosen input and output feature columns.
 */
package ncsa.d2k.modules.core.datatype.table;

public interface ExampleTable extends Table {
	int getNumInputFeatures();

	int getNumOutputFeatures();

	/** @return the label of the i-th input column. */
	String getInputName(int i);

	/** @return the label of the i-th output column. */
	String getOutputName(int i);
}
