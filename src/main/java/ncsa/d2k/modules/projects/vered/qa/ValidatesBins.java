package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import ncsa.d2k.modules.core.datatype.table.Table;

/**
 * this module assures that each value from the <i>original table</i> 
 * is binned into the right bin in the <i>binned table</i>.
 *
 * tests only scalar columns
 */
public class ValidatesBins extends TestBinningModule {

	protected void doAllColumns(Table original, Table binned) throws Exception {
		for (int j = 0; j < original.getNumColumns(); j++)
			if (original.isColumnNumeric(j))
				doSingleColumn(original, binned, j);
	}

	/**
	 * Rows are matched by position, so the binned table must keep the original's row order.
	 */
	protected void doSingleColumn(Table original, Table binned, int col) throws Exception {
		// for each value check that it was binned to the right bin:
		for (int i = 0; i < original.getNumRows(); i++) {
			// get value to validate:
			double val = original.getDouble(i, col);
	
			// get bin it was binned to:
			String bName = binned.getString(i, col);
	
			if (original.isValueMissing(i, col) == false) {			
				// validate:
				try {
					msg+= TestUtils.validate(bName, val);
				} catch (Exception e) {
					// Rethrows with the cell position added to the message from
					// TestUtils.validate.
					throw new Exception(e.getMessage() + "\nThe value is at (" + i + 
					", " + col + ").");
				}
			}			
		}		
	}

	protected void doit() throws Exception {
		msg = "";
		Table binned = (Table)pullInput(0);
		Table original = (Table)pullInput(1);

		try {
			// In all-columns mode only numeric columns are checked.
			if (allColumns)
				doAllColumns(original, binned);
			else
				doSingleColumn(original, binned, column);
			msg+= getAlias() + ": All's well\n";
		} catch (Exception e) {
			// Without file output, msg is printed and the exception rethrown. Otherwise the error
			// is appended to fileName, swallowed, and msg is appended afterwards.
			if (fileOutput == false) {
				System.out.println(msg);
				throw e;
			}

			// if exception occured and output is to file - not to system.out
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(e.getMessage());
			e.printStackTrace(writer);
			writer.println("other messeges:\n" + msg);
			writer.close();
		}				
		
		if (fileOutput == true) {
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		} else {
			System.out.println(msg);
		}	
	
	}
	
	
	public String getModuleInfo() {
		return "This module assures that each value from the <i>original table</i> " +
			"is binned into the right bin in the <i>binned table</i>."+
			" tests only scalar columns";
	}
		
	public String getModuleName() {
		return "Validate Bins";
	}
}
