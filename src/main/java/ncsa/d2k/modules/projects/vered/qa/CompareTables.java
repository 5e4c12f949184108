/*
 * Compares two tables cell by cell and reports every difference it finds instead of stopping at
 * the first one. doit walks the columns of the first table and, within each, all its rows,
 * appending a line per difference to the inherited msg buffer. Four boolean properties control the
 * checks: whether labels are compared; whether cells are compared as bins, as doubles limited to
 * scalar columns, or as strings; and whether input and output feature lists are compared too. The
 * report then goes to stdout or is appended to the inherited fileName.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.ExampleTable;
import ncsa.d2k.modules.core.datatype.table.Table;

public class CompareTables extends TestModule {

	private boolean isBinnedTable;
	private boolean scalar;
	private boolean testInsOuts;
	private boolean testLabels;

	/**
	 * Held as a field so the finally block can close whichever writer the try or catch branch
	 * opened.
	 */
	private PrintWriter writer = null;
	protected void doit () throws Exception {

		Table t1 = (Table) pullInput(0);
		Table t2 = (Table) pullInput(1);

		msg = "";

		try {
			//test that number of columns are equal:
			int numCols = t1.getNumColumns();
			// Size differences are only noted; the loops below still use the first table's column
			// and row counts.
			if (numCols != t2.getNumColumns())
				msg += (getAlias() + ": table 1 has " + numCols
						+ " columns, while table 2 has " + t2.getNumColumns()
						+ " columns.\n");

			//test that number of rows are equal:
			int numRows = t1.getNumRows();
			if (numRows != t2.getNumRows())
				msg += (getAlias() + ": table 1 has " + numRows
						+ " rows, while table 2 has " + t2.getNumRows()
						+ " rows.\n");

			//test that columns are identical
			for (int j = 0; j < numCols; j ++) {
				// With scalar set, a column is skipped whenever the first table marks it
				// non-scalar, whatever the second table says.
				if (scalar && !t1.isColumnScalar(j))
					continue;
				//labels must identical
				if (testLabels) {
					if (!t1.getColumnLabel(j).equalsIgnoreCase(t2.getColumnLabel(j)))
						msg += (getAlias() + ": Column " + j + " in table 1 is labeled "
								+ t1.getColumnLabel(j) + " while column " + j + " in table 2 is labeled "
								+ t2.getColumnLabel(j) + "\n");
				}
				//types must identical
				if (t1.getColumnType(j) != t2.getColumnType(j))
					msg += (getAlias() + ": Column " + j + " in table 1 has type no. " + t1.getColumnType(j)
							+ ", while column " + j + "in table 2 has type no. " + t2.getColumnType(j) + "\n");
				// Rows are iterated per column, so a column's label and type lines appear before
				// its cell differences.
				for (int i = 0; i < numRows; i++) {
					//missing value flags must agree
					if (t1.isValueMissing(i,j) != t2.isValueMissing(i, j))
						msg += (getAlias() + ": table 1 has" + ((t1.isValueMissing(i,j)) ? " " : " no ")
								+ "missing value " + "at position (" + (i)
								+ ", " + j + ") while table 2 has"
								+ ((t2.isValueMissing(i,j)) ? " " : " no ")
								+ "missing value at that position\n");

					//values must agree (as toStrings are equal)
					if (isBinnedTable) {
						// Bin mode takes precedence over scalar mode; compareBins is given the
						// cell position, and an empty result is treated as agreement.
						String b1 = t1.getString(i,j);
						String b2 = t2.getString(i,j);
						String str = TestUtils.compareBins(b1,b2,i,j);
						if (!str.equals(""))
							msg += (getAlias() + ": " + str);
					} else if (scalar) {
						// Scalar mode compares the doubles exactly, so 1.0 and 1.0000001 count as
						// different.
						double d1 = t1.getDouble(i,j);
						double d2 = t2.getDouble(i, j);
						if (d1 != d2)
							msg += (getAlias() + ":\nValue at position (" + (i)
									+ ", " + j + ") in table 1" + " is "
									+ d1 + " while in table 2 it is "
									+ d2 +  "\n");
					} else {
						// Default mode compares the strings returned by getString
						// case-sensitively, unlike the label check above.
						if (!t1.getString(i,j).equals(t2.getString(i,j)))
							msg += (getAlias() + ":\nValue at position (" + (i)
									+ ", " + j + ") in table 1" + " is "
									+ t1.getString(i, j) + " while in table 2 it is "
									+ t2.getString(i, j) +  "\n");
					}
				}
			}
			//input and output features must agree
			if (testInsOuts) {
				// Both casts require ExampleTable inputs; if either table is not one, the
				// ClassCastException is reported by the catch block along with the text gathered
				// so far.
				msg += compareFeatures((ExampleTable) t1, (ExampleTable) t2, true);
				msg += compareFeatures((ExampleTable) t1, (ExampleTable) t2, false);
			}
			// An empty buffer means no check recorded a difference, so a single success line
			// replaces it.
			if (msg.length() == 0)
				msg = (getAlias() + ":\nAll's well. Tables are identical.\n");
			// FileWriter opens in append mode, so each run's report is added after earlier ones.
			if (fileOutput) {
				writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
				writer.println(msg);
			}
			else
				System.out.println(msg);
		} catch (Exception e) {
			// Exceptions are reported here, after the differences found so far, and not rethrown.
			if (fileOutput) {
				writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
				writer.println(msg);
				e.printStackTrace(writer);
				writer.println(e.getMessage());
			}
			else {
				System.out.println(msg);
				e.printStackTrace();
			}
		}
		finally {
			if (writer != null)
				writer.close();
		}
	}
	/**
	 * Compares the input (or output) features of the two tables: their count, then each name in
	 * order.
	 */
	private String compareFeatures(ExampleTable t1, ExampleTable t2, boolean inputs) {
		// Returns the report lines instead of appending to msg. For example, with 3 input features
		// in table 1 and 2 in table 2, one count line is added and only names 0 and 1 are
		// compared, ignoring case.
		String kind = inputs ? "input" : "output";
		int num1 = inputs ? t1.getNumInputFeatures() : t1.getNumOutputFeatures();
		int num2 = inputs ? t2.getNumInputFeatures() : t2.getNumOutputFeatures();
		String retVal = "";
		if (num1 != num2)
			retVal += (getAlias() + ": table 1 has " + num1 + " " + kind
					+ " features, while table 2 has " + num2 + " " + kind + " features.\n");
		for (int i = 0; i < Math.min(num1, num2); i++) {
			String name1 = inputs ? t1.getInputName(i) : t1.getOutputName(i);
			String name2 = inputs ? t2.getInputName(i) : t2.getOutputName(i);
			if (!name1.equalsIgnoreCase(name2))
				retVal += (getAlias() + ": " + kind + " feature " + i + " in table 1 is "
						+ name1 + " while in table 2 it is " + name2 + "\n");
		}
		return retVal;
	}
	public String getInputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>      first table to be compared " +
			"   </p>";

		case 1:
			return "<p>      second table to be compared " +
			"   </p>";

		default:
			return "No such input";
		}
	}
	public String getInputName(int index) {
		switch (index) {
		case 0:
			return "input table 1";
		case 1:
			return "input table 2";
		default:
			return "NO SUCH INPUT!";
		}
	}
	public String[] getInputTypes() { 
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table",
		"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}

	public boolean getIsBinnedTable() {
		return isBinnedTable;
	}
	public String getModuleInfo() {
		return "this module compare 2 tables. " +
		"the goal is to verify wheather the tables are identical." +
		"outputs the conclusion to stdout.";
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
	public PropertyDescription[] getPropertiesDescriptions() {
		// Six entries: the inherited name and output descriptions, then one per boolean property,
		// each named after its getter and setter pair below.
		PropertyDescription[] retVal = new PropertyDescription[6];
		retVal[0] = name;
		retVal[1] = output;
		retVal[2] = new PropertyDescription("testLabels", "Test Labels",
				"set this property to true if you wish to compare the labels of the tables");
		retVal[3] = new PropertyDescription("isBinnedTable", "Binned Table",
				"set this property to true if the compared tables are binned");
		retVal[4] = new PropertyDescription("scalar", "Compare Only Scalars",
		"set this property to true when comparing only scalar columns.");
		retVal[5] = new PropertyDescription("testInsOuts", "Compare Input/Output Features",
		"set this property to true when comparing input and outpu features sets.");
		return retVal;
	}
	public boolean getScalar() {
		return scalar;
	}

	public boolean getTestInsOuts() {
		return testInsOuts;
	}
	public boolean getTestLabels() {
		return testLabels;
	}
	public void setIsBinnedTable(boolean val) {
		isBinnedTable = val;
	}
	public void setScalar(boolean value) {
		scalar = value;
	}
	public void setTestInsOuts(boolean test) {
		testInsOuts = test;
	}
	public void setTestLabels(boolean val) {
		testLabels = val;
	}
}
