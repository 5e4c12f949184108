package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import ncsa.d2k.modules.core.datatype.table.Table;
import ncsa.d2k.modules.core.datatype.table.util.TableUtilities;

/**
* verifies that the table is indeed sorted.
*/
public class TestSort extends TestModule {
	private PrintWriter writer = null;
	
	/**
	 * Results are appended to fileName. If that file cannot be opened, the writer stays null and
	 * the report goes to standard output instead.
	 */
	protected void doit() throws Exception {
		msg = "";
		Table sorted = (Table) pullInput(0);
		
		try {
			writer = new PrintWriter(
						new BufferedWriter(new FileWriter(fileName, true)));
		} catch (Exception e) {
			writer = null;
		}
		
		try {
			// Checks the cascading order over every row, starting at column 0. On an empty table
			// endRow is -1, so nothing is checked and the report reads "All's Well".
			msg += test(sorted, 0, sorted.getNumRows()-1, 0);
			if (msg.length() == 0) {
				msg += getAlias() + ":\nAll's Well\n";
			}
			if (writer != null)  {
				writer.println(msg);
				writer.close();
			} else 
				System.out.println(msg);
		
		// The table is passed on only if testing and writing the report finished without an
		// exception.
		pushOutput(sorted, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the index of the last row in this run
	 */
	private int findEndRun(Table t,int row, int end, int column){
		// Returns the last row of a run of values equal to the one at row. The scan compares row
		// with row+1 only while row < end, so the result is at most end, which is inclusive.
		// If row starts at or past that point, it is returned unchanged.
		int val;
		boolean found = false;
		while (row < end && !found) {
			val = TableUtilities.compareValues(t,row, column, t, row+1, column);
			if (val==0) 
				row++; 
			else found = true;
		}
		return row;
	}

	public String getInputInfo(int index) {
		switch (index) {
			case 0:
				return "<p>      a sorted table to be tested.    </p>";
		}
		return "No such input";
	
	}
	
	public String getInputName(int index) {
		switch (index) {
			case 0:
				return "Sorted Table";
		}
		return "NO SUCH INPUT!";
	}
	
	public String[] getInputTypes() {
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	
	public String getModuleInfo() {
		return "This module tests the SortTable module. input table should be sorted "+
			"and     the columns should be reordered according to the cascading sort "+
			"order.";
	}
	
	public String getModuleName() {
		return "Test Sort";
	}

	public String getOutputInfo(int index) {
		switch (index) {
			case 0:
				return "The sorted table";
		}
		return "No such output";
	}
	
	public String getOutputName(int index) {
		switch (index) {
			case 0:
				return "Sorted Table";
		}
		return "NO SUCH OUTPUT!";
	}
	
	public String[] getOutputTypes()	{
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	
	
	/**
	 * Within each run of equal values in colIdx, the next column is checked recursively over just
	 * that run. The boundary between this run and the next one is then checked in colIdx. Any
	 * messages found are concatenated.
	 */
	private String test(Table t, int beginRow, int endRow, int colIdx){
		String retVal = "";
		int endRun = beginRow;
		while (beginRow <= endRow) {
			endRun = findEndRun(t, beginRow, endRow, colIdx);
			if (colIdx+1 < t.getNumColumns())
				retVal += test(t, beginRow, endRun, colIdx+1);

			// The boundary check is skipped when the next row's value is missing. A missing value
			// may follow anything.
			if (endRun+1 <= endRow && !t.isValueMissing(endRun+1, colIdx)) {
				// A missing value may not come before a present one, so missing values must sort
				// last.
				if (t.isValueMissing(endRun, colIdx)) 
					retVal += "Value at (" + endRun + ", " + (colIdx) + ") is missing " +
						"while value at (" + (endRun+1) + ", " + (colIdx) + ") is not missing!!!" + "\n";
				if (TableUtilities.compareValues(t, endRun, colIdx, t, endRun+1, colIdx) > 0) {
					retVal += "Value at (" + endRun + ", " + (colIdx) + ") is " +
						"greater than value at (" + (endRun+1) + ", " + (colIdx) + ")." + "\n";
				}
			}
			// findEndRun never returns less than beginRow, so every pass moves forward and the
			// loop ends.
			beginRow = endRun+1;
		}
		return retVal;
	}
}
