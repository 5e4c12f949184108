/*
 * Builds a small sparse table from fixed sample arrays, with one int, one double and one string
 * column, each labelled, and pushes it to output 0; it takes no inputs.
 */
package ncsa.d2k.modules.projects.vered.qa;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.modules.core.datatype.table.sparse.SparseMutableTable;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.AbstractSparseColumn;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.SparseDoubleColumn;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.SparseIntColumn;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.SparseStringColumn;

public class CreateSparseTable extends ComputeModule {

	/**
	 * The int and double arrays hold seven values each, the string array six.
	 */
	private int[] ints = {0,1,5,1,2,2,6};
	private double[] dbls = {0.0,1.0,5.0,0.0,4.0,3.5,6};
	private String[] strs = {"aa","bb","bc","bc","c","d"};
	public CreateSparseTable() {

	}
	protected void doit() {
		SparseMutableTable tbl = new SparseMutableTable();
		// Columns are built from the arrays first and then added together in one addColumns call,
		// in the order int, double, string.
		AbstractSparseColumn[] cols = new AbstractSparseColumn[3];
		cols[0] = new SparseIntColumn(ints);
		cols[0].setLabel("int column");
		cols[1] = new SparseDoubleColumn(dbls);
		cols[1].setLabel("double column");
		cols[2] = new SparseStringColumn(strs);
		cols[2].setLabel("string column");
		tbl.addColumns(cols);
		// Pushed on output 0, the only output declared by getOutputTypes.
		pushOutput(tbl,0);
	}
	public String getInputInfo(int index) {
		switch (index) {
		default:
			return "No such input";
		}
	}
	public String getInputName(int index) {
		switch (index) {
		default:
			return "NO SUCH INPUT!";
		}
	}
	public String[] getInputTypes() { 
		String[] types = {
		};
		return types;
	}
	public String getModuleInfo() {
		return "";
	}
	public String getModuleName() {
		return "Create Sparse Table";
	}
	public String getOutputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>          " +
			"   </p>";
		default:
			return "No such output";
		}
	}
	public String getOutputName(int index) {
		switch (index) {
		case 0:
			return "sparse table";
		default:
			return "NO SUCH OUTPUT!";
		}
	}
	public String[] getOutputTypes() { 
		String[] types = {"ncsa.d2k.modules.core.datatype.table.sparse.SparseTable",
		};
		return types;
	}
}
