/*
 * Reports, for each column of the input table, whether it has missing values, printing one line
 * per column to standard output. It then passes the same table on as output 0, and the descriptor
 * methods declare one Table input and one Table output.
 */
package ncsa.d2k.modules.projects.vered.test;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.modules.core.datatype.table.Table;

public class HasMissingValues extends ComputeModule{
	public void doit () {
		Table t = (Table)pullInput(0);
		for (int i = 0; i < t.getNumColumns(); i++) {
			// Each line is printed in three pieces, with " no" added only when hasMissingValues is
			// false. For example, column 2 labeled age with no missing values prints "column
			// indexed 2 and labeled age has no missing values".
			System.out.print("column indexed " +
				i + " and labeled " +
				t.getColumnLabel(i) + " has");
			if (t.hasMissingValues(i) == false)
				System.out.print(" no");

			System.out.println(" missing values");		
		}

		// The table is pushed only after every column has been reported.
		pushOutput(t, 0);		
	}

	public String getInputInfo (int index) {
		switch(index) {
			case 0:
				return "<p>"
					+ "      table "
					+ "   </p>";
				default:
				return "No such input";
		}
	}

	public String getInputName(int index) {
		switch(index) {
			case 0:
				return "Table";
			default:
				return "NO SUCH INPUT!";
		}
	}

	public String[] getInputTypes() {
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	
	public String getModuleInfo() {
		String s = "<p>"
			+ "      this modules outputs messages to stdout regarding the input table:"
			+ "    </p>"
			+ "    <p>"
			+ "      for each column it states whether it has missing values or not. "
			+ "   </p>";
		return s;
	}

	public String getModuleName() {
		return "Hash Missinng Values";
	}

	public String getOutputInfo(int index) {
		switch(index) {
			case 0:
				return "<p>"
					+ "      table "
					+ "   </p>";
			default:
				return "No such output";
		}
	}

	public String getOutputName(int index) {
		switch(index) {
			case 0:
				return "Table";
			default:
				return "NO SUCH OUTPUT!";
		}			
	}

	public String[] getOutputTypes() {
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
}
