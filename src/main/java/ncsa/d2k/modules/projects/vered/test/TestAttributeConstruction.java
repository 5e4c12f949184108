package ncsa.d2k.modules.projects.vered.test;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.modules.core.datatype.table.Table;

/**
 * Prints the column labels, then every cell read as a string, each tab-separated, with one line
 * per row.
 */
public class TestAttributeConstruction extends ComputeModule {
	
	protected void doit() throws Exception {
		
		Table table = (Table)pullInput(0);
		System.out.println("\n\nthe table's content:\n");

		for (int i = 0; i < table.getNumColumns(); i++)
			System.out.print(table.getColumnLabel(i) + "\t");
			// This runs once after the label loop and ends the header line. Only the print above
			// is inside the loop.
			System.out.println();

		for (int i = 0; i < table.getNumRows(); i++) {
			for (int j = 0; j < table.getNumColumns(); j++) {
				System.out.print(table.getString(i, j) + "\t");
			}
			System.out.println();
		}
	}

	/**
	 * Return a String describing the input at index.
	 */
	public String getInputInfo(int index) {
		switch(index){
			case 0:
				return "Table";
		}	
		return "no such input";
	}


	/**
	 * Return a String describing the inputs data type(s) at index.
	 */	
	public String[] getInputTypes() {
		String[] arr = new String[1];
		arr[0] = "ncsa.d2k.modules.core.datatype.table.Table";
		return arr;
	}


	/**
	 * Return a String that contains the information about what this
	 * module does.
	 */
	public String getModuleInfo() {
		return "this module prints the content of the table.";
	}

	/**
	 * Return a String describing the output at index.
	 */
	public String getOutputInfo(int index) {
		return "no such input";
	}

	/**
	 * Return a String describing the outputs data type(s) at index.
	 */
	public String[] getOutputTypes() {
		// Declares no outputs.
		return null;
	}
}
