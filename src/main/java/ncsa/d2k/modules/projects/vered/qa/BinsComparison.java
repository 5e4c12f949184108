package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;
import ncsa.d2k.modules.core.datatype.table.transformations.BinTransform;
import ncsa.d2k.modules.core.transform.binning.BinDescriptor;

/**
 * Checks that the bin names a binning transformation produced for one column match the expected
 * names in order, skipping bins named "unknown".
 */
public class BinsComparison extends TestBinningModule {

	private BinDescriptor[] _bd;

	private String[] _expected;

	private int[][] indices;

	/**
	 * creates a mapping from columns number to indices at the bin descriptors
	 * array that describe the bins of that colum
	 * @param t to be binned table
	 */
	private void createBinDescriptorsMap (Table t) {
		// indices[c] lists the positions in _bd of the descriptors for column c, in _bd order.
		// Columns with no descriptor keep a null entry. For example, descriptors for columns 2, 0,
		// 2 give indices[0]={1} and indices[2]={0,2}.
		indices = new int[t.getNumColumns()][];

		Vector[] vecIdx = new Vector[t.getNumColumns()];	
		for (int i = 0; i < _bd.length; i++) {
			if (vecIdx[_bd[i].column_number] == null)
				vecIdx[_bd[i].column_number] = new Vector();
			vecIdx[_bd[i].column_number].add(new Integer(i));
		}


		for (int i = 0; i < vecIdx.length; i++) {

			if (vecIdx[i] != null) {
				indices[i] = new int[vecIdx[i].size()];
				for (int j = 0; j < indices[i].length; j++) {
					indices[i][j] = ((Integer) vecIdx[i].get(j)).intValue();
				}
			}
		}
	}

	/**
	 * handles case where all columns are to be binned.
	 * @param original original table
	 * @param binned binned table
	 */
	protected void doAllColumns (Table original, Table binned) 
	throws Exception {
		for (int j = 0; j < original.getNumColumns(); j++)
			doSingleColumn(j);
	}

	/**
	 * handles the case where only a single column is to be binned.
	 * @param col index of the binned column
	 */

	protected void doSingleColumn(int col) 
	throws Exception {
		msg += (getAlias() + ": the bins as created by binning module" + "\n");
		// Requires at least one descriptor for col. Otherwise indices[col] is null.
		for (int i = 0; i < indices[col].length; i++) {
			msg += (getAlias()+ ": " + _bd[indices[col][i]].name + "\n");
		}
		// Throws before any name is compared when the count of non-"unknown" bins differs from the
		// expected count, so the loop below can pair them one to one.
		validateNumberOfBins(col);
		// i walks the expected names and j walks the descriptors. On an "unknown" bin, i-- cancels
		// the i++, so the same expected name meets the next descriptor. For example, bins a,
		// unknown, b against expected a, b compare a with a and b with b.
		for (int i = 0, j =0 ; ((j < indices[col].length) && (i < _expected.length)); i++, j++) {
			String bName = _bd[indices[col][j]].name;
			if (bName.equalsIgnoreCase("unknown")) {
				i--;
				continue;
			}
			msg += (TestUtils.compareBins(_expected[i],bName) + "\n");
		}

	}

	protected void doit() throws Exception {
		msg = "";
		Table binned = (Table) pullInput(0);
		BinTransform bt = (BinTransform) pullInput(1);
		_bd = bt.getBinDescriptors();
		// Input 2 must be a String[] even though its declared type is Object.
		_expected = (String[]) pullInput(2);
		msg += (getAlias() + ": expected bins\n");

		for (int i = 0; i < _expected.length; i++)
			msg += (getAlias() + ": " + _expected[i] + "\n");
		// The map is sized by the binned table's column count, so every descriptor's column_number
		// must be below it.
		createBinDescriptorsMap(binned);
		try {
			// Only the single column held in the column field is checked. doAllColumns is not
			// called here.
			doSingleColumn(column);
			msg += (getAlias() + ": All's well" + "\n");
		} catch (Exception e) {
			if (!fileOutput) {
				System.out.println(msg);
				throw e;
			} 
			else {		
				PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
				writer.println(e.getMessage());
				e.printStackTrace(writer);
				writer.println("other messeges:\n" + msg);
				writer.close();
			}
		}
		if (fileOutput) {
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		}
		else
			System.out.println(msg);
	}
	public String getInputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>      binned Table " +
			"   </p>";
		case 1:
			return "<p>      binning transformation as was created by the binning module. " +
			"   </p>";
		case 2:
			return "<p>      bin names as were predicted by testing module. " +
			"   </p>";
		default:
			return "No such input";
		}
	}
	public String getInputName(int index) {
		switch (index) {
		case 0:
			return "Binned Table";
		case 1:
			return "binning transformation";
		case 2:
			return "Bin Names";
		default:
			return "NO SUCH INPUT!";
		}
	}
	public String[] getInputTypes() { 
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table",
		"ncsa.d2k.modules.core.datatype.table.transformations.BinTransform",
		"java.lang.Object"};
		return types;
	}
	public String getModuleInfo() {
		return "<p>      compares the bin's name as were created by the binning module given by " +
		"  bins descriptions to the predicted bins names that are given from the  " +
		"     test module. " +
		"   </p>";
	}
	public String getModuleName() {
		return "Bin Comparison";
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
		PropertyDescription[] pds = {name,output,col};
		return pds;
	}

	/**
	 * checks that the binning module was successful and produced the expected
	 * number of bins in the binned table for the given colunm
	 * @param col index of the checked column
	 * @throws Exception if the number of bins differs from the expected one
	 */
	private void validateNumberOfBins(int col) throws Exception {
		int counter = 0;
		for (int i = 0; i < indices[col].length; i++)
			if (!_bd[indices[col][i]].name.equalsIgnoreCase("unknown"))
				counter++;
			else
				msg += getAlias() + ": Found bin \"UNKNOWN\" for column no. " + col + "\n";	
		if (counter != _expected.length)
			throw new Exception("Found " + counter + " bins for column no. "
					+ col + " instead of " + _expected.length);
	}
}
