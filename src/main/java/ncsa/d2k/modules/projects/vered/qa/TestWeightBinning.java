package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

/**
 * this module tests a scalar weight binning.
 * 
 * the original input table should have an index column added to it and sorted 
 * by the tested column.
 */
public class TestWeightBinning extends TestBinningModule {

	/** the bin's weight - that is, number of items per bin */
	int binWeight = 2;

        /** perform the test with the given parameters */
	protected void doSingleColumn(Table original, Table binned, int colIdx) 
        throws Exception {

		// The original table is expected to carry one more column than the binned table. Its extra
		// column sits at index numColumns and is read as a row index into the binned table.
		int numRows = original.getNumRows();
		int numColumns = binned.getNumColumns();

		/* binsWeight maps bin names to vectors
		 * holding the indices of the items that were binned into each bin
		 */		
		HashMap binsWeight = null;

		/* binsId maps bin numbers to bin names  */
		HashMap binsId = null;

		// get the bins as determined by this module:
		HashMap expectedBinsId = getExpectedBins(original, colIdx);

		// doing a specific (and single) column:
		int j = colIdx;

				// get the bins as determined by the binning module:
				binsWeight = new HashMap();
				binsId = new HashMap();
				int counter = 0;
				for (int i = 0; i < numRows; i++) {
					// Maps row i of the sorted original to its row in the binned table. So the two
					// tables need not share row order.
					int binnedRow = original.getInt(i, numColumns);
					String val = binned.getString(binnedRow, j);
	
					// checking for missing value:
					if (original.isValueMissing(i, j) == true && val.equalsIgnoreCase("unknown")==false) 
						throw new Exception(
						"value at (" + binnedRow + ", " + j +") is missing " +
						"but in the binned table it was binned into bin name: " + val);
					
					// Bin ids are handed out in order of first appearance while walking the sorted
					// original. So id 0 is the bin met first.
					if (binsId.containsValue(val))
						((Vector)binsWeight.get(val)).add(new Integer(i));
				
					else {
						binsId.put(new Integer(counter), val);
						counter++;
						Vector v = new Vector();
						v.add(new Integer(i));
						binsWeight.put(val, v);
					} // else
				} // for

				// validate bin sizes:
				for (int i = 0; i < binsId.size(); i++) {
					String name = (String)binsId.get(new Integer(i));
					msg+= getAlias() + ":\nbin no. " + i + ": " + name + "\n";
					Vector rows = (Vector)binsWeight.get(name);
					// The count from TestUtils.getUnique is what is held against binWeight, not
					// the raw number of rows.
					int numUnique = TestUtils.getUnique(rows);
					// Names containing "...]" (the open-ended last bin) and the "unknown" bin are
					// exempt from the minimum weight.
					if ((numUnique < binWeight) &&
						(name.indexOf("...]") == -1) && // last bin may have less items!!
						(name.equalsIgnoreCase("unknown")==false))
							throw new Exception("Weight of bin named " + name + " is " + 
							numUnique + 
							". that is too low. This is not the last bin and " +
							"Weight was set to - " + binWeight);
				}

				// compare expected bins to found bins:
				msg+= getAlias() + ":\ncomparing expected bins to found bins\n";
				// Mismatches between expected and found names are only appended to msg. They do
				// not throw, so they do not stop the run.
				for (int i = 0; i < expectedBinsId.size(); i++) {
					msg+= getAlias() + ": expected bin no. " + i + "\n";
					Vector v = (Vector)expectedBinsId.get(new Integer(i));

					// entries: 0 - bin name, 1 - first row, 2 - last row
					String binName = (String)v.get(0);

					int begin = ((Integer)v.get(1)).intValue();
					int end = ((Integer)v.get(2)).intValue();
					msg+= getAlias() + ": name = " + binName +", beginning index = " 
									+ begin + ", end index = " + end + "\n";

					for (int row = begin; row <= end; row ++) {

						int binnedRow = original.getInt(row, binned.getNumColumns());
						String binnedName = binned.getString(binnedRow, colIdx);

						// compare the expected bin name with the one found in the binned table:
						String str = TestUtils.compareBins(binName, binnedName, binnedRow, colIdx);
						// An empty string from compareBins means the names matched.
						if (!"".equals(str))
							msg+= getAlias() + ": " + str;

					} // for
				} // for		
	}

	/**
	 * Input 0 is the binned table and input 1 is the original.
	 */
	protected void doit() throws Exception {
		msg = "";
		Table binned = (Table)pullInput(0);
		Table original = (Table)pullInput(1);

		try {
			// single column mode - do column
			doSingleColumn(original, binned, column);

			msg+= getAlias() + "\n: All's well\n";
		} catch (Exception e) {
			// Without file output, msg is printed and the exception rethrown. With file output,
			// the error and stack trace are appended to fileName and not rethrown, and msg is then
			// written again below.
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
		
	/**
	 * Returns the last row of the bin that starts at row. The bin holds at least binWeight rows
	 * and grows while the next value equals the current one, so equal values never split across
	 * bins. For example, with binWeight 2 and values 1,2,2,2,3 from row 0: minEnd is 1, then it
	 * grows through rows 2 and 3 and stops before 3, returning 3.
	 */
	private int findEnd(Table t, int row, int colIdx) {
		int lastGood = TestUtils.findLastGood(t, colIdx);
		// 1. compare: bin weight (start at row)
		// 2. compare: row value and row + 1 value
		int minEnd = row + binWeight -1;

		// When fewer than binWeight rows remain before the row from TestUtils.findLastGood, that
		// row closes the bin.
		if (minEnd > lastGood) // we got our bin!
			return lastGood;
		
		// minEnd <= lastGood
				
		int end = minEnd;

		// stay in within row value range and in the bin till the value's changed
		while ((end < t.getNumRows() -1) && (end < lastGood) &&
				(t.getDouble(end, colIdx) == t.getDouble(end +1, colIdx)))
		{ // while
			end++;
		} // while
	
		return end;
	}

	public int getBinWeight() {
		return binWeight;
	}

    /**
     * find out how the modue shoul have binned the data according to the weight in it.
     * 
     * @param original table to be binned.
     * @param colIdx column to bin.
     * @return a mapping of bin ids to vectors holding the bin name, first row and last row.
     */
    private HashMap getExpectedBins(Table original, int colIdx) {
        HashMap idMap = new HashMap();
        int numRows = original.getNumRows();
        int currRow = 0;
        int binIdx = 0;
        String binName = "";
        boolean endLoop = false;
        boolean isFirst = true;
        Vector v = null;
        // The walk stops at the first missing value in colIdx. Rows after it get no expected bin.
        while ((currRow < numRows) && (!endLoop)) {
            if (original.isValueMissing(currRow, colIdx)) {
                endLoop = true;
                continue;
            }
            int end = findEnd(original, currRow, colIdx);
            if (isFirst) {
                isFirst = false;
                // The first bin is open below. Each later bin uses the previous row's value as its
                // exclusive lower bound, e.g. "(2.0 : 5.0]".
                binName = "[... : " + original.getDouble(end, colIdx) + "]";
            } else {
                binName = "(" + original.getDouble(currRow -1, colIdx)
                        + " : " + original.getDouble(end, colIdx) + "]";
            }
            v = new Vector();
            v.add(0, binName);
            v.add(1, new Integer(currRow));
            v.add(2, new Integer(end));
            idMap.put(new Integer(binIdx), v);
            currRow = end+1;
            binIdx++;
        }
        // The last bin is renamed to be open above; a single bin is open on both sides. With no
        // bins (the first value is missing) there is nothing to rename.
        v = (Vector)idMap.remove(new Integer(binIdx-1));
        if (v != null) {
            int begin = ((Integer)v.get(1)).intValue();
            binName = (begin == 0 ? "[..." : "(" + original.getDouble(begin-1, colIdx)) + " : ...]";
            // Only the name at index 0 is replaced. The first and last rows stay at indices 1 and 2.
            v.remove(0);
            v.add(0, binName);
            idMap.put(new Integer(binIdx-1), v);
        }

        String[] names = new String[idMap.size()];
        for (int i = 0; i < names.length; i++)
        	names[i] = (String)((Vector)idMap.get(new Integer(i))).get(0);
        // Names go out on output 0 in bin id order.
        pushOutput(names, 0);

        
        return idMap;
    }

    /** @return module info. */
	public String getModuleInfo() {
		String s = "<p>"
			+ "      this module tests a scalar weight binning."
			+ "    </p>"
			+ "    <p>"
			+ "      the original input table should have an index column added to it and "
			+ "      sorted by the tested column."
			+ "    </p>";
		return s;
	}

	/** @return the module's name. */
	public String getModuleName() {
		return "Test Weight Binning";
	}

	/** @return the output's info. */	
	public String getOutputInfo(int index) {
		switch (index) {
			case 0:
				String s = "<p>"
					+ "      predicted bin names. "
					+ "    </p>";
				return s;
			default:				
				return "No such output";
		}		
	}	

	/** @return the output's name. */	
	public String getOutputName(int index) {
		switch (index) {
			case 0:
				return "Predicted Bin Names";
			default:
				return "NO SUCH OUTPUT!";
		}		
	}	

	/** @return the outputs' types. */	
	public String[] getOutputTypes() {
		String[] types = {"java.lang.Object"};
		return types;
	}

	/** 
     * the module's properties.
     * 
	 * @return Defines the properties in the Properties window and how they appear
     * 		        in that window. 
     */
	public PropertyDescription[] getPropertiesDescriptions(){
		// The first three descriptions come from TestBinningModule.
		PropertyDescription[] pds = new PropertyDescription[4];
		pds[0] = name;
		pds[1] = output;
		pds[2] = col;
		pds[3] = new PropertyDescription("binWeight", "bin's weight", 
			"number of items per bin");
		return pds;
	}

	public void setBinWeight(int weight) {
		binWeight = weight;
	}
	
}
