package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

/**
 * validate the uniform binning.
 */
public class TestUniformBinning extends TestBinningModule {
	
	private int numberOfBins = 2;
	
	/**
	 * The first bin is open below, and the last entry is rewritten to be open above. For bounds
	 * {5.0, 10.0} the result is "[... : 5.0]", "(5.0 : ...]"; a single bin is "[... : ...]".
	 */
	private void createExpectedBins(double[] upperBounds) {
		
		String[] expected = new String[upperBounds.length];
		expected[0] = "[... : " + upperBounds[0] + "]";
		
		for (int i = 1; i < upperBounds.length; i++) {
			expected[i] = "(" + upperBounds[i-1] + " : " + upperBounds[i] + "]";
		}
		
		expected[upperBounds.length-1] = (upperBounds.length == 1 ? "[..." :
				"(" + upperBounds[upperBounds.length-2]) + " : ...]"; 
		pushOutput(expected, 0);
		System.out.println(getAlias() + ": debug - number of expected bins = "+expected.length);
	}
	
	protected void doAllColumns(Table original, Table binned) throws Exception {
		for (int j = 0; j < original.getNumColumns(); j++)
			doSingleColumn(original, binned, j);
	}
	
	protected void doSingleColumn(Table original, Table binned, int col) throws Exception {
		// This is an absolute tolerance on bin bounds, looser than the one TestUtils uses.
		double epsilon = 0.1;
		int numRows = original.getNumRows();
		int numColumns = binned.getNumColumns();

		// Assumes original is sorted ascending on col, so row 0 holds the minimum. The maximum is
		// taken from the last non-missing row, because missing values sort to the end.
		double lower = original.getDouble(0, col);
		int index = TestUtils.findLastGood(original, col);
		if (index == -1) {
			msg += getAlias() + ":\n" + "Column no. " + col + " has only missing values in it. quiting the test\n";
			return;
		}
		
		double upper = original.getDouble(index, col);
	
		// For example, lower 0, upper 10 and 2 bins give interval 5 and upper bounds 5 and 10.
		double interval = (upper - lower) / numberOfBins;
		
		double upperBounds[] = new double[numberOfBins];
		for (int i = 0; i < numberOfBins; i++) 
			upperBounds[i] = lower + interval * (i + 1);
		
		createExpectedBins(upperBounds);
		// map each distinct bin name appearing in the column to the order of its first appearance.
		HashMap binsName = new HashMap();
	
		String binName;		

		int binnedRow;
		for (int i = 0, counter=0; i < numRows; i++) {
			// The column of original at index binned.getNumColumns() is expected to hold, for each
			// row, its row number in binned.
			binnedRow = original.getInt(i, numColumns);
			binName = binned.getString(binnedRow, col);
			
			if (!original.isValueMissing(i, col)) {
				// Because original is sorted on col, numbering bins by first appearance numbers
				// them in ascending order. Rows with missing values are ignored.
				if (!binsName.containsValue(binName)) {
					binsName.put(new Integer(counter), binName);
					counter++;
				}
			}
		}
		
		// Bounds are compared only when exactly numberOfBins distinct names were seen. Any other
		// count only adds a warning.
		// A single bin has no bound shared with another bin, so there is nothing to compare.
		if (binsName.size() == numberOfBins) {
			for (int i = 0; numberOfBins > 1 && i < upperBounds.length; i++) {
				String bName = (String) binsName.get(new Integer(i));
				String[] bounds = TestUtils.parseBinName(bName);
				double up=0, low=0;
				// parseBinName turns a bound such as "..." into "NaN". A bin with no upper bound
				// is therefore checked by its lower bound, and every other bin by its upper bound.
				if (bounds[1].equals("NaN"))  
					low = Double.parseDouble(bounds[0]);
				else 
					up = Double.parseDouble(bounds[1]);
				if (i == upperBounds.length-1) {
					if (Math.abs(upperBounds[i-1]-low) > epsilon) 
						throw new Exception(
							"expected to find a bin with lower bound " + upperBounds[i-1] + 
							" but instead found one with lower bound " + low);
				} else {
					if (Math.abs(upperBounds[i]-up) > epsilon) 
						throw new Exception(
							"expected to find a bin with upper bound " + upperBounds[i] + 
							" but instead found one with upper bound " + up);
				}
			} 
		} else { 
				msg += getAlias() + ":\n" + "WARNING!!! Found " +
					binsName.size() + " bins instead of " + numberOfBins +"\n";
		}
	}
	
	/**
	 * Input 0 is the binned table and input 1 is the original one. Only the configured column is
	 * tested.
	 */
	protected void doit() throws Exception {
		msg = "";
		Table binned = (Table) pullInput(0);
		Table original = (Table) pullInput(1);

		try {
			doSingleColumn(original, binned, column);
			// A quit or warning message from doSingleColumn is not followed by "All's well".
			if (msg.length() == 0)
				msg += getAlias() + "\n" + ": All's well\n";
		} catch (Exception e) {
			if (fileOutput)  {
				PrintWriter writer = new PrintWriter(
							new BufferedWriter(new FileWriter(fileName, true)));
				writer.println(e.getMessage());
				e.printStackTrace(writer);
				writer.println("other messeges:\n"+msg);
				writer.close();
			} else {
				System.out.println(msg);
				e.printStackTrace();
			}
		}
		
		// This runs whether or not an exception was caught. After a failure, msg has therefore
		// already been written once above.
		if (fileOutput)  {
			PrintWriter writer = new PrintWriter(
						new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		} else
			System.out.println(msg);
	}
	
	public String getModuleInfo() {
		return 
		"<p>" +
		"      Tests uniform binning. according to <i>original table</i>, this module " +
		"      verifies that the uniform binning is correct. the <i>original table</i> " +
		"      should have first added the index column and then sorted by <i>tested       column</i>." +
		"    </p>";
	}
	
	public String getModuleName() {
		return "Test Uniform Binning";
	}
	
	public int getNumberOfBins() {
		return numberOfBins;
	}
	
	public String getOutputInfo(int index) {
		switch(index) {
			case 0:
				return "<p>" +
									"      predicted bin names. " +
									"    </p>";
		};
		return "No such output";
	}
	
	public String getOutputName(int index) {
		switch(index) {
			case 0: 
				return "Predicted Bin Names";
		}
		return "NO SUCH OUTPUT!";
	}
	
	public String[] getOutputTypes() {
		String[] types = {"java.lang.Object"};
		return types;
	}
	
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] pds = new PropertyDescription[4];
		
		pds[0] = name;
		pds[1] = output;
		pds[2] = col;
		pds[3] = new PropertyDescription("numberOfBins", "number of bins", 
			"number of bins to distribute equally over the range");
		return pds;
	}

	
	/**
	 * Set the number of bins to distribute equally over the range.
	 * @param i number of bins.
	 */
	public void setNumberOfBins(int i) {
		// The value is not checked here. Values below 1 make doSingleColumn fail.
		numberOfBins = i;
	}
	
}
