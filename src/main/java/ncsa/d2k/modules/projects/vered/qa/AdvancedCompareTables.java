/*
 * Checks that a sorted copy of a table holds the same rows as the original, where the second input
 * carries one extra last column giving, for each sorted row, the row it came from in the original.
 * doit pulls both tables and throws on any mismatch in shape, labels, types or missing-value
 * flags. Differing cell values are only recorded as text in the inherited msg buffer. The
 * collected text is then printed or appended to the inherited fileName, depending on the inherited
 * fileOutput flag.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import ncsa.d2k.modules.core.datatype.table.Table;

public class AdvancedCompareTables extends TestModule {
	
	protected void doit () throws Exception {

		Table t1 = (Table) pullInput(0);
		Table t2 = (Table) pullInput(1);

		msg = "";

		try {
			//test that number of columns are equal:
			int numCols = t1.getNumColumns();
			// The sorted table must have exactly one more column: an original with 4 columns needs
			// 5, and column 4 is then read as the index column.
			if (numCols != t2.getNumColumns() - 1)
				throw new Exception("original table has " + numCols
					+ " columns, while sorted table has "
					+ (t2.getNumColumns() - 1)
					+ " columns, excluding the index column.");

			//test that number of rows are equal:
			int numRows = t1.getNumRows();
			if (numRows != t2.getNumRows())
				throw new Exception("original table has " + numRows
					+ " rows, while sorted table has "
					+ t2.getNumRows() + " rows.");

			//test that columns are identical
			int index;
			// Labels and types are checked inside the row loop, so with zero rows no column check
			// runs at all.
			for (int i = 0; i < numRows; i++) {
				for (int j = 0; j < numCols; j++) {
					//labels must identical
					if (!t1.getColumnLabel(j).equalsIgnoreCase(t2.getColumnLabel(j)))
						throw new Exception("Column " + j + " in original table is labeled "
								+ t1.getColumnLabel(j) + " while column " + j + " in sorted table is labeled "
								+ t2.getColumnLabel(j));

					//types must identical
					if (t1.getColumnType(j) != t2.getColumnType(j))
						throw new Exception("Column " + j + " in original table has type no. " + t1.getColumnType(j)
								+ ", while column " + j + "in sorted table has type no. " + t2.getColumnType(j));

					// Maps sorted row i back to its original row: if sorted row 0 holds 3 in the
					// index column, row 3 of t1 is compared with row 0 of t2.
					index = t2.getInt(i, numCols);
					//missing value flags must agree
					if (t1.isValueMissing(index,j) != t2.isValueMissing(i, j))
						throw new Exception("original table has" + ((t1.isValueMissing(index,j)) ? " " : " no ")
								+ "missing value " + "at position (" + (index)
								+ ", " + j + ") while sorted table has"
								+ ((t2.isValueMissing(i,j)) ? " " : " no ")
								+ "missing value at that position");

					//values must agree (as toStrings are equal)
					if (!t1.getString(index,j).equals(t2.getString(i,j)))
						msg += (getAlias() + ":\nValue at position (" 
								+ (index) + ", " + j + ") in original table " + " is "
								+ t1.getString(index, j) + " while in sorted table it is "
								+ t2.getString(i, j)+  "\n");

				}
			}
			msg += (getAlias() + ":\nAll's well. Tables are identical.\n");
		} catch (Exception e) {
			// Without file output, the text gathered so far is printed and the exception is
			// rethrown to the caller. With file output, the message, the gathered text and the
			// stack trace are appended to the file and execution continues.
			if (!fileOutput) {
				System.out.println(msg);
				throw e;
			} else {
				PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
				writer.println(e.getMessage());
				writer.println("other messages\n" + msg);
				e.printStackTrace(writer);
				writer.close();
			}

		}

		// Reached after success or after a logged failure; the FileWriter opens in append mode, so
		// reports from earlier runs stay in the file.
		if (fileOutput) {
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		} else
			System.out.println(msg);
	}
	public String getInputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>     original table to be compared   </p>";

		case 1:
			return "<p>    same table as the original table only it has an additiona " +
			"index column that holds the original row index for each row   </p>";
		default:
			return "No such input";
		}
	}
	public String getInputName(int index) {
		switch (index) {
		case 0:
			return "original table";
		case 1:
			return "sorted table";
		default:
			return "NO SUCH INPUT!";
		}
	}
	public String[] getInputTypes() { 
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table",
		"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	public String getModuleInfo() {
		return "this module compare 2 tables. First table is original non sorted table. the other one is" +
		" sorted by one of its columns and has an additional column  which hold the original row" +
		" indices for each row";
	}
	public String getModuleName() {
		return "Compare Tables";
	}
	public String getOutputInfo(int index) {
		switch (index) {

		default:
			return "No such output";
		}
	}
	public String getOutputName(int index) {
		switch (index) {

		default:
			return "NO SUCH OUTPUT!";
		}
	}
	public String[] getOutputTypes() { 
		String[] types = {
		};
		return types;
	}
}
