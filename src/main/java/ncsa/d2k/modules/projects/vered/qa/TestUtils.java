package ncsa.d2k.modules.projects.vered.qa;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import ncsa.d2k.modules.core.datatype.table.Table;

/**
 * A set of utilities for testing the rest of the modules.
 */
public class TestUtils {
	// this is used for double comparison.
	static final double epsilon = 1e-3;	

	/**
	 * This method is used to compare double bounded bins which represent intervals.
	 * the bins are strings of the form  [value1 : value2]
	 * the comparison is done using the epsilon value (we allow an absolut error
	 * epsilon)
	 * @param expectedBin The name of the expected bin.
	 * @param foundBin the name of the found bin.
	 * @param row the row where this bin belongs in the table (for error printout).
	 * @param column the column where this bin belongs in the table (for error printout).
	 * @return a description of the mismatches found, empty if the bins are identical.
	 */
	public static String compareBins(String expectedBin, String foundBin, int row, int column)
		throws Exception {
		// An exception from the two-argument comparison is turned into part of the returned text,
		// tagged with the cell coordinates.
		String str = "";
		
		try {
			str = compareBins(expectedBin, foundBin);
		} catch (Exception e) {
			str += "comparing bins for item (" + row + ", " + column + 
				") failed:\n" + e.getMessage();
		}
	
		return str;
	}
	
	/**
	 * This method compares two bounded bins which represent intervals.
	 * the bins are strings of the form [value1 : value2].
	 * the comparison is done using the epsilon value (we allow an absolut error
	 * epsilon).
	 */
	public static String compareBins(String expectedBin, String foundBin) {
		// Identical names return an empty string without parsing. Any difference adds the warning,
		// and compareBounds never returns empty, so a non-identical pair always yields text even
		// when the bounds agree.
		String retVal = "";
	
		if (!expectedBin.equals(foundBin)) {
			retVal += "TestUtils: WARNINIG: the expected bin and found bin are not identical!!!\n";
			retVal += "TestUtils: expected bin name = " + expectedBin + ", " +
				"found bin name = " + foundBin + "\n";
			retVal += compareBounds(expectedBin, foundBin);
		}
				
		return retVal;
	}

	/**
	 * Compares the representing bounds of two bins. the declared bounds of the
	 * bins are parsed from the names of the bins. this method is being called
	 * only if the two bin names are not identicals.
	 */
	public static String compareBounds(String expectedBin, String foundBin) {
		// NaN marks a bound that is absent or not a number. It is detected by its string form,
		// because NaN never compares equal to itself.
		String retVal = "";
		try {
			double[] ebounds = parseBinNameIntoBounds(expectedBin);
			double[] fbounds = parseBinNameIntoBounds(foundBin);
		
			String[] eStr = new String[2];
			eStr[0] = new Double(ebounds[0]).toString();
			eStr[1] = new Double(ebounds[1]).toString();
			
			String[] fStr = new String[2];
			fStr[0] = new Double(fbounds[0]).toString();
			fStr[1] = new Double(fbounds[1]).toString();
			
			// Reports a mismatch when a bound is open in one bin and present in the other.
			if ((eStr[0].equals("NaN") && !fStr[0].equals("NaN")) ||
			   (eStr[1].equals("NaN") && !fStr[1].equals("NaN")) ||
			   (!eStr[0].equals("NaN") && fStr[0].equals("NaN")) ||
			   (!eStr[1].equals("NaN") && fStr[1].equals("NaN")))
				retVal += "Found miss match between expected bin and found bin. " +
					"the expected bin is: " + expectedBin + " whereas the found bin is:" + 
					" " + foundBin + "\n";
				
			// Present bounds match when they differ by at most epsilon. For example, 5.0 and
			// 5.0004 match, but 5.0 and 5.002 do not.
			if (!eStr[0].equals("NaN") && Math.abs(ebounds[0] - fbounds[0]) > epsilon)
				retVal += "Found miss match between expected bin and found bin. " +
					"the expected bin is: " + expectedBin + " whereas the found bin is:" + 
					" " + foundBin + "\n";

			if (!eStr[1].equals("NaN") && Math.abs(ebounds[1] - fbounds[1]) > epsilon)
				retVal += "Found miss match between expected bin and found bin. " +
					"the expected bin is: " + expectedBin + " whereas the found bin is:" + 
					" " + foundBin + "\n";

		} catch (Exception e) {
			e.printStackTrace();
			retVal += e.getMessage();
		} finally {
			// Returning from finally makes this method always return a string. When no mismatch
			// was found, that string is a note rather than an empty string.
			if (retVal.length() == 0)
				retVal += "compareBounds(String expectedBin, String foundBin) with expectedBin = "+
					expectedBin + " and foundBin = " + foundBin + " found no mismatch.";
			return retVal;
		}
	}

	/**
	 * Finds the index of the last non-missing row of a given table and column
	 * @returns index of last row which does not have a missing value, -1 if there are
	 * no non-missing values.
	 */
	public static int findLastGood(Table t, int column) {
		// Scans backward from the last row. Returns -1 on an empty table or a column with no
		// present values.
		int index = t.getNumRows()-1;
		while (index >= 0) 
			if (!t.isValueMissing(index, column)) 
				return index;
			else
				index--;

		return index;	
	}
	
	/**
	 * calculates the number of nunique elements in a given vector.
	 * @param v the vector to calculate unique elements.
	 * @returns the number of unique elements in the vector.
	 */ 
	public static int getUnique(Vector v) {
		// Each element is cast to Integer, so a non-Integer element throws ClassCastException.
		// Equal values count once.
		HashMap ids = new HashMap();
		for (int i = 0; i < v.size(); i++)
			if (!ids.containsKey((Integer)v.get(i))) 
				ids.put(v.get(i), new Integer(i));
				
		return ids.size();
	}

	/**
	 * parses the given bin name
	 * @param bName the name of the bin to parse.
	 * @returns two strings representing the values of the bounds read from the bin name.
	 */
	public static String[] parseBinName(String bName) {
		String[] retVal = new String[2];
		
		// The name "unknown", in any case, has no bounds, so both bounds are reported as "NaN".
		if (bName.equalsIgnoreCase("unknown")) {
			retVal[0] = (new Double(Double.NaN)).toString(); 
			retVal[1] = (new Double(Double.NaN)).toString(); 
			return retVal;
		}
		
		// Brackets, parentheses, colon and space are all delimiters, so "(5.0 : 10.0]" yields the
		// tokens "5.0" and "10.0". A name with fewer than two tokens throws
		// NoSuchElementException.
		StringTokenizer tok = new StringTokenizer(bName, "[: ]()");
		retVal[0] = tok.nextToken();
		try {
			Double.parseDouble(retVal[0]);
		} catch (NumberFormatException e) {
			// Any token that is not a number becomes "NaN", which is the form callers compare
			// against.
			retVal[0] = new Double(Double.NaN).toString();
		}
		
		retVal[1] = tok.nextToken();
		try {
			Double.parseDouble(retVal[1]);
		} catch (NumberFormatException e) {
			retVal[1] = new Double(Double.NaN).toString();
		}
		
		return retVal;
	}
	
	/**
	 * This method parses bin names to doubles of their bounds. the names are 
	 * assumed to be of the form [value1 : value2] when one of the values missing.
	 * @param bName the bin's name.
	 * @returns an array of size 2 of the bin defined bounds.
	 */
	public static double[] parseBinNameIntoBounds(String bName) {
		String[] temp = parseBinName(bName);
		double[] retVal = new double[2];
		
		try {
			// Every string from parseBinName parses, and "NaN" parses back to Double.NaN.
			retVal[0] = Double.parseDouble(temp[0]);
		} catch (NumberFormatException nfe) {
			retVal[0] = Double.NaN;
		}
		
		try {
			retVal[1] = Double.parseDouble(temp[1]);
		} catch (NumberFormatException nfe) {
			retVal[1] = Double.NaN;
		}
		
		return retVal;
	}
	
	/**
	 * @param t the table with potential filler cells.
	 * @param row the row of the tested cell 
	 * @param col the column of the tested cell 
	 * @param fillerNumeric the value of the Numeric filler.
	 * @param fillerString the value of the String filler.
	 * @param fillerBool the value of the Boolean filler.
	 */
	public static String testFiller(Table t, int row, int col, int fillerNumeric, 
			String fillerString, boolean fillerBool)  {
		// Compares the cell's string form with the filler for the column's type and returns a
		// message on mismatch.
		String retVal = "";
		String curVal = t.getString(row, col);
		
		if (t.isColumnNumeric(col)) {
			// A numeric cell is parsed from its string form, so a non-numeric string throws
			// NumberFormatException.
			if (new Double(curVal).doubleValue() != fillerNumeric) {
				retVal += "item (" + row + ", " + col + ") in the appended table is: " +
					curVal + ", and is supposed to be a Numeric filler. But the Numeric "+
					"filler is set to" + fillerNumeric;
			}
		} else {
			// Only types 5 and 8 are checked, against the string and boolean fillers. Any other
			// non-numeric type yields an empty result.
			switch (t.getColumnType(col)) 	{	
				case 5 :
					if (!curVal.equals(fillerString))  
						retVal += "item (" + row + ", " + col + ") in the appended table is: " +
							curVal + ", and is supposed to be a String filler. But " +
							"the String filler is set to" + fillerString;
					break;
				case 8 :
					if (!curVal.equals(new Boolean(fillerBool).toString())) 
						retVal += "item (" + row + ", " + col + ") in the appended table is: " +
							curVal + ", and is supposed to be a boolean filler. But the " +
							"boolean filler is set to" + fillerBool;					
					break;
			}
		}
		
		return retVal;
	}

	/**
	 * compares value string with the value of a cell in a table. The cell is
	 * identified by its row and column in the table.
	 * @param dest the table including the values to compare to.
	 * @param destRow the row in dest to test against
	 * @param destCol the column in dest to test agains.
	 * @param destName the name of the table.
	 * @param value the string containing the value which supposedly appears in 
	 * the dest table in the identified cell.
	 */
	public static String testMatch(Table dest, int destRow, int destCol, 
			String destName, String value) {
		// This is an exact string comparison with no tolerance.
		String retVal = "";
		
		if (!value.equals(dest.getString(destRow, destCol))) {
			retVal += "value at (" + destRow + ", " + destCol+") in the " + destName + 
				" talbe is: " + dest.getString(destRow, destCol) + " but is "+
				"supposed to be: " + value;
		}
		
		return retVal;
	}
	
	
	/**
	 * compares a cell in one table with a cell in another table. tests both the
	 * value and the missing indication.
	 * @param dest the table including the values to compare to.
	 * @param destRow the row in dest to test against
	 * @param destCol the column in dest to test agains. 
	 * @param destName the name of the table.
	 * @param src the table from whic the cell is supposed to be copied.
	 * @param srcRow the row in src to test against
	 * @param srcCol the column in src to test agains.
	 * @param srcName the name of the table.
	 * @param value the string containing the value which supposedly appears in 
	 * the dest table in the identified cell.
  	 */
	public static String testMatch(Table dest, int destRow, int destCol, String destName, 
										Table src, int srcRow, int srcCol, String srcName, 
										String value) {
		// Checks both that the missing flags agree and that the dest cell's string equals value.
		// Either failure adds a line.
		String retVal = "";
		

		if (src.isValueMissing(srcRow, srcCol) != 
			dest.isValueMissing(destRow, destCol)) {
			retVal += "item (" + srcRow + ", " + srcCol + ") in the " +
				srcName + " table is " + (src.isValueMissing(srcRow, srcCol) ? "" : "not ") +
				"missing, while item (" + destRow + ", " + destCol +
				") in the " + destName + " table is " + 
				(dest.isValueMissing(destRow, destCol) ? "" : "not ") + "missing.\n";
		}

		if (!value.equals(dest.getString(destRow, destCol))) {
			retVal += "item (" + srcRow + ", " + srcCol + ") in the " + srcName + 
				" table is: " + value + ", but item (" + destRow + ", " + destCol +
				") in the " + destName + " talbe is: " + 
				dest.getString(destRow, destCol) + "\n";
		}
			
		return retVal;			
	}
	
	/**
	 * compares a cell in one table with a cell in another table.
	 * @param t1 the table including the values to compare to.
	 * @param t1Row the row in t1 to test against
	 * @param t1Col the column in t1 to test agains.
	 * @param t1Name the name of the table.
	 * @param t2 the table to compare to.
	 * @param t2Row the row in t2 to test.
	 * @param t2Col the column in t2 to test.
	 * @param t2Name the name of the table.
  	 */
	public static String testMatch(Table t1, int t1Row, int t1Col, String t1Name, 
	  									Table t2, int t2Row, int t2Col, String t2Name) {
		// Compares only the string forms of the two cells, not their missing flags.
		String retVal = "";
		
		if (!t2.getString(t2Row, t2Col).equals(t1.getString(t1Row, t1Col))) {
			retVal += "item (" + t2Row + ", " + t2Col + ") in the " + t2Name + 
				" table is: " + t2.getString(t2Row, t2Col) + ", but item (" + t1Row + ", " + t1Col +
				") in the " + t1Name + " talbe is: " + 
				t1.getString(t1Row, t1Col) + "\n";
		}
			
		return retVal;			
	}	
	
	/**
	 * matches a row in one table with a row of the same number (identical columns) 
	 * of another table.
	 * @param t1 the table including the values to compare to.
	 * @param t1Row the row in t1 to test against
	 * @param t1Name the name of the table.
	 * @param t2 the table to compare to.
	 * @param t2Row the row in t2 to test.
	 * @param t2Name the name of the table.
	 */
	public static String testMatchRow(Table t1, int t1Row, String t1Name,
			Table t2, int t2Row, String t2Name) {
		String retVal = "";
		// Iterates over t1's columns, so t2 must have at least as many columns.
		for (int i = 0; i < t1.getNumColumns(); i++) {
			retVal += testMatch(t1, t1Row, i, t1Name, t2, t2Row, i, t2Name);
			retVal += testMissing(t1, t1Row, i, t1Name, t2, t2Row, i, t2Name);
		}
		
		return retVal;
	}
	
	/**
	 * Reports a problem when the cell is present, for checks where it should be missing.
	 */
	public static String testMissing(Table t, int tRow, int tCol, String tName)	{
		String retVal = "";
		if (!t.isValueMissing(tRow, tCol)) {
			retVal += "item (" + tRow + ", " + tCol + ") in the " + tName + 
				" table is not missing, but is supposed to be!" + "\n";
		}

		return retVal;
	}
	/**
	 * compares missing status of  a cell in one table with a cell in another table.
	 * @param t1 the table including the values to compare to.
	 * @param t1Row the row in t1 to test against
	 * @param t1Col the column in t1 to test agains.
	 * @param t1Name the name of the table.
	 * @param t2 the table to compare to.
	 * @param t2Row the row in t2 to test.
	 * @param t2Col the column in t2 to test.
	 * @param t2Name the name of the table.
  	 */
	public static String testMissing(Table t1, int t1Row, int t1Col, String t1Name, 
											Table t2, int t2Row, int t2Col, String t2Name) {
		String retVal = "";		
		if (t2.isValueMissing(t2Row, t2Col) != 
			t1.isValueMissing(t1Row, t1Col)) {
			retVal += "item (" + t2Row + ", " + t2Col + ") in the " +
				t2Name + " table is " + (t2.isValueMissing(t2Row, t2Col) ? "" : "not ") +
				"missing, while item (" + t1Row + ", " + t1Col +
				") in the " + t1Name + " table is " + 
				(t1.isValueMissing(t1Row, t1Col) ? "" : "not ") + "missing.\n";
		}

		return retVal;
	}

	/**
	 * Validates the value vith the bin name.
	 * @param bName bin's name
	 * @param val value to examine
	 */	
	public static String validate(String bName, double val) {
		// Bins are open below and closed above. For "(5.0 : 10.0]", 5.0 fails and 10.0 fits. A NaN
		// bound means that side has no limit.
		String retVal = "";
		
		double[] bounds = parseBinNameIntoBounds(bName);
		String[] sbounds = parseBinName(bName);
		
		if (!sbounds[0].equals("NaN") && !sbounds[1].equals("NaN")) {
			if (val > bounds[1] || val <= bounds[0])
				retVal += "value " + val + " does not fit into " +
					"bin " + bName + "!!!" + "\n";
		} else 
			if (sbounds[0].equals("NaN") && !sbounds[1].equals("NaN")) {
			if (val > bounds[1])
				retVal += "value " + val + " does not fit into " +
					"bin " + bName + "!!!" + "\n";
			} else 
				if (sbounds[1].equals("NaN") && !sbounds[0].equals("NaN")) {
					if (val <= bounds[0])
						retVal += "value " + val + " does not fit into " +
							"bin " + bName + "!!!" + "\n";
				} else {
					// This is reached when both bounds are NaN, for example for "unknown".
					retVal += "Problem occured when validating value : " + val +
						" and bin named: " + bName + "\n";
				}
		return retVal;
	}
}
