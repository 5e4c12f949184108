/*
 * Checks a table produced by automatic binning against the original it came from, for one tested
 * column. doit takes the binned table from input 0 and the original from input 1, runs the weight
 * check when binMethod is 1 and the uniform check otherwise, then passes the binned table on. The
 * original is read in sorted row order and must hold, in the column just past the binned table's
 * last column, each row's position in the binned table; all lookups go through it. Notes collect
 * in the inherited msg string and are written to fileName or stdout at the end; a failed check
 * throws.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

public class TestAutoBin extends TestModule {
	
	/**
	 * 1 selects the weight check; any other value selects the uniform check.
	 */
	private int binMethod;
	/**
	 * Minimum rows per bin in the weight check, and the starting bin size in findEnd; zero makes
	 * the division in doWeightCheck throw.
	 */
	private int binWeight = 1;
	private int column;
	private int numberOfBins = 2;
	
	public TestAutoBin (){ super();
		column = 0;
	}
		
	/**
	 * Expects the name binsId maps binIdx to, or "UNKNOWN" for a missing original value, and
	 * throws unless the binned table holds that name, ignoring case, at the row given by the index
	 * column.
	 */
	private void compareBinNames (Table original, Table binned, int rowIdx, int colIdx,
								int binIdx, HashMap binsId) throws Exception{
		String binName = "UNKNOWN";
		if (!original.isValueMissing(rowIdx, colIdx))
			binName = (String)binsId.get(new Integer (binIdx));
		else
			msg = msg + getAlias() +
			":\n" + "value at (" + original.getInt(rowIdx, binned.getNumColumns()) + ", " +
		colIdx + ") is missing!"+"\n";

		
		String valInBinned = binned.getString(original.getInt(rowIdx, binned.getNumColumns()), colIdx);
		if (! binName.equalsIgnoreCase(valInBinned)){
			throw new Exception ("value at (" + original.getInt(rowIdx, binned.getNumColumns()) + ", " +
		colIdx + ") is: " + original.getString (rowIdx, colIdx) + " and is expected to be "+
		"binned into bin named: " + binName + ", but instead is binned into bin named: "+
		valInBinned );
		}
	}
	
	/**
	 * Compares bin names by numeric bounds rather than text, so "(2.0 : 4.0]" matches "(2 : 4]".
	 * Upper bounds are compared when the expected one is a number; otherwise, as in the last bin
	 * "(a : ...]", lower bounds are compared. A gap over 0.001, or a found bound that is not a
	 * number, throws.
	 */
	private void compareBins (String expectedBin, String foundBin, int row) throws Exception{
		// Identical names match; "[... : ...]" has no bound to compare.
		if (expectedBin.equals(foundBin)) return;
		String [] expect = parseBinName(expectedBin);
		String [] found = parseBinName(foundBin);
		double epsilon = 0.001;

		
		
		try{
			double upperExpect = Double.parseDouble(expect[1]);
			double upperFound;
			try{
			upperFound = Double.parseDouble(found[1]);
			} catch (NumberFormatException e) {
				throw new Exception ("bin names for item at (" + row + ", "+column + ") does not match! "+
									"expected bin name is: "+expectedBin+" and the found bin is: "+foundBin);	
			};
			

			if (Math.abs(upperExpect-upperFound) > epsilon)
				throw new Exception ("upper bound of bin found for item at (" + row + ", "+column +
										") does not match the expected bin name."+
									"expected bin name is: "+expectedBin+" and the found bin is: "+foundBin);
		}catch (NumberFormatException e) {
			//if caught then the expected bin bound is not double
			double lowerExpect = Double.parseDouble(expect[0]);
			double lowerFound;
			try{
			lowerFound = Double.parseDouble(found[0]);
			}catch (NumberFormatException nfe) {
				throw new Exception ("bin names for item at (" + row + ", "+column + ") does not match! "+
									"expected bin name is: "+expectedBin+" and the found bin is: "+foundBin);	
			};

			
			if (Math.abs(lowerExpect-lowerFound) > epsilon)
				throw new Exception ("lower bound of bin found for item at (" + row + ", "+column +
						") does not match the expected bin name."+
						"expected bin name is: "+expectedBin+" and the found bin is: "+foundBin);
		}
		
			
	}
	
	/**
	 * Checks equal-width binning: the span from row 0 to the last present value is cut into
	 * numberOfBins intervals. The binned table must use exactly that many names for present
	 * values, and bounds must lie within 0.1 of the computed ones. Each present value must fit its
	 * bin, and missing values must be "unknown".
	 */
	private void doUniformCheck (Table original, Table binned) throws Exception{
		double epsilon =0.1;
		int numRows = original.getNumRows();
		int numColumns = binned.getNumColumns();
		double lower = original.getDouble (0, column);
		int index = findLastGood(original);
		if ( index == -1){
			msg = msg + getAlias() +
			":\n" + "Column no. " + column + " has only missing values in it. quiting the test" +
			"\n";
			return;
		}
		
		double upper = original.getDouble (index,column);
		// Example: lower 0, upper 10 and 4 bins give interval 2.5 and upper bounds 2.5, 5, 7.5,
		// 10.
		double interval = (upper - lower)/numberOfBins;
		double [] upperBounds = new double [numberOfBins];
		
		for (int i = 0; i < numberOfBins; i++)
			upperBounds[i] = lower + interval*(i+1);
		
		
		// Names are keyed 0, 1, ... by first appearance; rows come in sorted order, so key i is
		// the i-th bin from the bottom, as the bound loop below assumes.
		HashMap binsName = new HashMap();
		int counter = 0;
		for (int i = 0; i < numRows; i++){
			int binnedRow = original.getInt(i, numColumns);
			String binName = binned.getString(binnedRow, column);
			if (!original.isValueMissing(i, column)){
				if (!binsName.containsValue(binName)){
					binsName.put (new Integer (counter), binName);
					counter++;
				}
			}else {
				if (! binName.equalsIgnoreCase("unknown"))
					throw new Exception ("value at (" + binnedRow + ", " + column + 
										") is missing but is binned into bin: " + binName);
			}
		}
		
		
		
		if (binsName.size() != numberOfBins)
			throw new Exception ("Found only "+binsName.size() +" bins instead of "+numberOfBins);
		
		
		
		// A single bin has no bound shared with another bin, so there is nothing to compare.
		for(int i = 0; numberOfBins > 1 && i < upperBounds.length; i++){
			String bName = (String) binsName.get(new Integer (i));
			String [] bounds = parseBinName (bName);
			double up = 0;
			double low = 0;
			// An upper bound that is not a number, as in the last bin "(a : ...]", falls back to
			// the lower one.
			try{
				up = Double.parseDouble (bounds[1]);
				msg = msg + getAlias() +
				":\n" + "double value of upper bound = " + up + "\n";
			}catch (Exception e) {
				low = Double.parseDouble (bounds[0]);
			}
			
			// The last bin must start where the previous one ends: with bounds 2.5, 5, 7.5, 10 its
			// lower bound must be within 0.1 of 7.5.
			if (i == upperBounds.length -1){
				if (Math.abs(upperBounds[i-1] - low) > epsilon)
				throw new Exception ("expected to find a bin with lower bound "+
										upperBounds[i-1] +
						" but instead found one with lower bound "+ low);
			}
			else {
			if (Math.abs(upperBounds[i] - up)> epsilon)
				throw new Exception("expected to find a bin with upper bound "+
						upperBounds[i] +
		" but instead found one with upper bound "+ up);
			}
		}
		
		for ( int i = 0; i < numRows; i++){
			double val = original.getDouble(i, column);
			int row = original.getInt(i, numColumns);
			String bName = binned.getString (row, column);
			if (!original.isValueMissing(i, column))
			try{
				validate(bName, val);
			}catch (Exception e){
				throw new Exception (e.getMessage() + "\nThe value is at (" 
						+ row + ", "+ column +").");
			}
		}
		
	}
	
	/**
	 * Checks binning by weight: groups rows by the name they were binned into and requires at
	 * least binWeight rows in every bin except the last ("...]") and "unknown". It then checks
	 * each row of every bin that getExpectedBins predicts, using compareBins.
	 */
	private void doWeightCheck (Table original, Table binned) throws Exception{
		
		
		int numRows = original.getNumRows();
		int numColumns = binned.getNumColumns();
		
		
		
		int numBins =  numRows/binWeight;
		
		
		
		HashMap binsWeight = null;
		HashMap binsId = null;
		HashMap expectedBinsId = getExpectedBins(original);
		
		int j = column;
		
	
		// binsWeight maps each found name to the original row indexes binned into it.
		binsWeight = new HashMap();
		binsId = new HashMap();
		int counter = 0;
		
		for(int i = 0; i < numRows; i++ ){
			int binnedRow = original.getInt(i, numColumns);
			String val = binned.getString(binnedRow, j);
		//got bin name
			
			if (original.isValueMissing(i, j) && (!val.equalsIgnoreCase("unknown")))
				throw new Exception ("value at (" + binnedRow + ", "+ j + ") is missing "+
				"but in the binned table it was binned into bin name: "+val);
		
			if (binsId.containsValue(val))
				((Vector)binsWeight.get(val)).add(new Integer(i));
			else{
				binsId.put(new Integer(counter), val);
				counter++;
				Vector v = new Vector ();
				v.add(new Integer(i));
				binsWeight.put (val, v);
			}
		}
		
		for (int i = 0; i < binsId.size(); i++){
			String name = (String)binsId.get(new Integer (i)); 
			msg = msg + getAlias() +
			":\n" + "bin no. " + i + ": " + name+"\n";
			
			Vector rows = (Vector) binsWeight.get(name);
			int numUnique = getUnique(rows);
			if (numUnique < binWeight )
				if(name.indexOf("...]") == -1 && !name.equalsIgnoreCase("unknown"))
					throw new Exception ("Weight of bin named "+name+" is "+numUnique+
							". that is too low. This is not the last bin and "+
							"Weight was set to - "+binWeight);
		}
		
		for (int i = 0; i < expectedBinsId.size(); i++){
			Vector v = (Vector) expectedBinsId.get(new Integer (i));
			String binName = (String)v.get(0);
			int begin = ((Integer)v.get(1)).intValue();
			int end = ((Integer)v.get(2)).intValue();
			for (int row = begin; row <=end; row++){
				int binnedRow = original.getInt(row, binned.getNumColumns());
				String binnedName = binned.getString(binnedRow, column);
				compareBins (binName, binnedName, binnedRow);
			}
		}
		}
	


	/**
	 * msg is cleared first so the report covers only this run. On a failed check with file output,
	 * the message, stack trace and notes are appended to fileName and the exception is not
	 * rethrown, so nothing is pushed. Otherwise the notes are printed and the exception rethrown.
	 */
	protected void doit() throws Exception {
		msg = "";
		//get the rich data.
		//in slot 0 is the binned table
		//in slot 1 is the full table
		try{
		Table binned = (Table)pullInput(0);
		Table original = (Table)pullInput(1);
		if (binMethod == 1)
			doWeightCheck(original, binned);
		else
			doUniformCheck(original, binned);
		pushOutput(binned, 0);
		}catch (Exception e){
			if (fileOutput){
				PrintWriter writer = new PrintWriter (new BufferedWriter (new FileWriter(fileName, true)));
				writer.println(e.getMessage());
				e.printStackTrace(writer);
				writer.println("other messeges:\n"+msg);
				writer.close();
				
			} else {
				System.out.println(msg);
				throw e;
			}
			
		}
		if (fileOutput){
			PrintWriter writer = new PrintWriter (new BufferedWriter (new FileWriter(fileName, true)));
			writer.println (msg);
			writer.close();
			
		}else
			System.out.println(msg);

	}
	
	
	/**
	 * Ends the expected bin that starts at row: at least binWeight rows, stretched while the next
	 * value equals the current one so ties stay in one bin, capped at the last present row.
	 * Example: binWeight 3, start 0, values 1, 2, 3, 3, 4 give 2, stretched to 3.
	 */
	private int findEnd (Table t, int row){
		int lastGood = findLastGood(t);
		int minEnd = row+binWeight-1;
		if (minEnd > lastGood)
			return lastGood;
		while (minEnd < t.getNumRows()-1 &&
				minEnd < lastGood &&
				t.getDouble(minEnd, column) ==
					t.getDouble(minEnd+1, column)) minEnd++;
		return minEnd;
	}
	
	/**
	 * Returns the last row whose tested value is present, or -1 when there is none.
	 */
	private int findLastGood(Table t){
		int index = t.getNumRows() -1;
		
		while (index >= 0)
			if (!t.isValueMissing(index,column)) return index;
			else index--;		
		
		return index;
		
		
		
	}
	
	
	public int getBinMethod(){
		return binMethod;
	}

	public int getBinWeight(){
		return binWeight;
	}

	public int getColumn(){
		return column;
	}

	/**
	 * Predicts the weight method's bins from the sorted original as consecutive row ranges from
	 * findEnd, stopping at the first missing value; each is a Vector {name, first row, last row}
	 * keyed 0, 1, .... The first is named "[... : end]" and later ones "(previous row's value :
	 * end]"; the last is then made open above. Example: binWeight 2, values 1 to 5 give "[... :
	 * 2.0]" for rows 0-1, "(2.0 : 4.0]" for rows 2-3 and "(4.0 : ...]" for row 4.
	 */
	private HashMap getExpectedBins (Table original){
		HashMap idMap = new HashMap();
		int numRows = original.getNumRows();
		int currRow = 0;
		int binIdx = 0;
		
		String binName = "";
		boolean endLoop = false;
		boolean isFirst = true;
		while (currRow < numRows && !endLoop){
			if (original.isValueMissing(currRow, column)){
				endLoop = true;
				continue;
			}
			int end = findEnd(original, currRow);
			if (isFirst) {
				isFirst = false;
				binName = "[... : "+original.getDouble(end, column) +"]";
			}
			else
				binName = "("+original.getDouble(currRow -1, column)+" : "+
				original.getDouble(end, column) + "]";
		
			Vector v = new Vector();
			v.add(0, binName); v.add(1, new Integer(currRow)); v.add(2, new Integer (end));
			idMap.put (new Integer(binIdx), v);
			currRow = end +1;
			
			binIdx++;
		}	
		//correct the last bin; a single bin is open on both sides, and with no bins there is none:
		Vector v = (Vector)idMap.remove (new Integer(binIdx-1));
		if (v != null){
			int begin = ((Integer)v.get(1)).intValue();
			binName = (begin == 0 ? "[..." : "("+original.getDouble (begin -1, column))+" : ...]";
			// Only the name is swapped; the row range stays at positions 1 and 2.
			v.remove(0);
			v.add(0, binName);
			idMap.put (new Integer(binIdx-1), v);
		}
		
		return idMap;
	}
	
	public String getInputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>" + "      "
			+ "Table that was binned by AutoBin    " + "</p>";
		case 1:
			return "<p>" + "      "
			+ "Original table    " + "</p>";
		default: return "No such input";
		}
	}
	public String getInputName(int index) {
	    switch(index) {
	       case 0:
	          return "Binned Table";
	       case 1:
	          return "Original Table";
	       default: return "NO SUCH INPUT!";
	    }
	}
	public String[] getInputTypes() {
	    String[] types = {"ncsa.d2k.modules.core.datatype.table.Table", 
		    	      "ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	public String getModuleInfo() {
		return "This module tests AutoBin module." +
					"<br>"+
					"The original table must be sorted and first go through the module AddIndexColumn";
	}
	public String getModuleName() {
		return "Test Auto Bin";
	}
	
	public int getNumberOfBins(){
		return numberOfBins;
	}
	
	
	public String getOutputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>" + "      "
			+ "binned table    " + "</p>";
		default: return "No such output";
		}
	}
	public String getOutputName(int index) {
	    switch(index) {
	       case 0:
	          return "Binned Table";
	       default: return "NO SUCH OUTPUT!";
	    }
	}
	public String[] getOutputTypes() {
	    String[] types = {"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription [] pds = new PropertyDescription[6];
		pds[0] = name;
		pds[1] = output;
		pds[2] = new PropertyDescription ("binMethod", "binning method", "0=uniform, 1=weight");
		pds[3] = new PropertyDescription ("binWeight", "bin weight", "number of items per bin");
		pds[4] = new PropertyDescription ("numberOfBins", "number of bins", "for uniform binning");
		pds[5] = new PropertyDescription ("column", "tested column", "index of tested column");
		return pds;		
		}

	/**
	 * Counts the distinct Integer entries of v.
	 */
	private int getUnique (Vector v){
		HashMap ids = new HashMap();
		for (int i =0; i < v.size(); i++)
			if (!ids.containsKey((Integer) v.get(i)) )
				ids.put(v.get(i), new Integer(i));
		return ids.size();
	}
	
	/**
	 * Splits on brackets, parentheses, colon and space and returns the first two pieces as {lower,
	 * upper}: "(2.0 : 4.0]" gives {"2.0", "4.0"}, and "[... : 2.0]" gives {"...", "2.0"}. Fewer
	 * than two pieces, as in "unknown", make StringTokenizer throw.
	 */
	private String [] parseBinName(String bName){

		
		String [] retVal = new String [2];
		StringTokenizer tok = new StringTokenizer (bName, "[: ]()");
		
		retVal[0] = tok.nextToken();
		retVal[1] = tok.nextToken();
		return retVal;
		
	}
	
	public void setBinMethod(int i){
		binMethod = i;
	}

	public void setBinWeight(int i){
		binWeight = i;
	}
	
	public void setColumn(int col){
		column = col;
	}

	public void setNumberOfBins(int i){
		numberOfBins = i;
	}
	
	/**
	 * Bins are closed above and open below, as in "(a : b]": a value equal to the upper bound
	 * fits, but a value equal to the lower bound does not. A "..." bound leaves that side open.
	 */
	private void validate (String bName, double val) throws Exception{
		String [] bounds = parseBinName (bName);
		double up = 0;
		double low = 0;
		// A value out of range raises a plain Exception, which these NumberFormatException
		// handlers do not catch, so it reaches the caller.
		try{
			up = Double.parseDouble (bounds[1]);
			if (val > up)
				throw new Exception ("value "+val+" does not fit into bin "+bName+"!!!");
		}catch (NumberFormatException e){
		}
		try{
			low = Double.parseDouble(bounds[0]);
			if (val <= low)
				throw new Exception ("value "+val+" does not fit into bin "+bName+"!!!");
		}catch (NumberFormatException e){
		}
		
	}

}
