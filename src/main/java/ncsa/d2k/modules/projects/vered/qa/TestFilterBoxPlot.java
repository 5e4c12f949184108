/*
 * Checks a filtered table against its original for one column: a row should survive when its value
 * there is missing or lies in [min, max], ends included, and every other row should be gone. doit
 * pulls the filtered table from input 0 and the original from input 1 and matches rows by the
 * value in the original's last column. It throws on the first row that is wrongly kept or dropped,
 * and compares each kept row with its copy using TestUtils.testMatchRow. The collected notes, or
 * an all-clear line when there are none, are appended to fileName or printed.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

public class TestFilterBoxPlot extends TestModule {
	private int column;
	private double min;
	private double max;

	
	protected void doit() throws Exception {
		Table filtered = (Table)pullInput(0);
		Table original = (Table)pullInput(1);
		msg = "";
		// The original's last column holds each row's index; the filtered table is read at the
		// same column position, so both must carry the index there.
		int numCols = original.getNumColumns() -1;
		//lookup table for index values of the filtered table.
		HashMap IDLookUp = new HashMap();
		// Maps index value to filtered row; duplicate index values keep the last row.
		for (int i =0; i < filtered.getNumRows(); i++)
			IDLookUp.put (new Integer(filtered.getInt(i, numCols)), new Integer(i));
		
		//an array determining which rows should stay: true --> stay, false--> filter out.
		boolean [] inSet = new boolean [original.getNumRows()];
		
		// Example with min 2 and max 5: 5 stays, 5.1 is dropped, and a missing value stays; rows
		// not set here keep Java's default of false.
		for (int i = 0; i < original.getNumRows(); i++){
			if (original.isValueMissing(i, column))
				inSet[i] = true;
			else if (isInBounds(original.getDouble(i, column)))
				inSet [i] = true;
		}
				
		for (int i = 0; i < inSet.length; i++){
			int orgId = original.getInt(i, numCols);
			Integer fID = (Integer) IDLookUp.get (new Integer(orgId));
			// Kept rows add whatever testMatchRow reports to msg; a wrongly kept or dropped row
			// aborts with an exception before anything is written.
			if (inSet[i])
				if (fID == null)
					throw new Exception ("item at ("+orgId+", "+column+
							") is supposed to "+
							"be in the filtered table but it is not.");
				else
					msg = msg + TestUtils.testMatchRow
					(filtered, fID.intValue(), "filtered", original, i, "original");
			else
				if (fID != null)
					throw new Exception ("item at ("+orgId+", "+column+
							") is not supposed to "+
							"be in the filtered table but it is.");
		}
		// An empty msg means no row comparison reported anything.
		if (msg.length() == 0)
			msg += getAlias() + ": All's well\n";
		if (fileOutput) {
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		} else
			System.out.println(msg);
	}


		public int getColumn(){
		return column;
	}
	
	
	public String getInputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>" + "      "
			+ "this table is the filtered one. only 1 column should be filtered at a "+ 
			"      time. An index column should be added to this table" + "    </p>";
		case 1:
			return "<p>" + "      "
			+ "this table is the original table. it should first have an index column "+
			"      added to it and then be sorted by the filtered column." + "    </p>";
		default: return "No such input";
		}
	}
	public String getInputName(int index) {
	    switch(index) {
	       case 0:
	          return "filtered table";
	       case 1:
	           return "original table";
	      default: return "NO SUCH INPUT!";
		  }
	}
	
	public String[] getInputTypes() {
	String[] types = {"ncsa.d2k.modules.core.datatype.table.Table",
				"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	
	public double getMax(){
		return max;
	}

	public double getMin(){
		return min;
	}
	
	
	public String getModuleInfo() {
		return "<p>" + "      "
		+ "this modules tests filter box plots." + "    </p>" +
		"    <p>" + "      " +
		"it receives the original table, the filtered table and according to" + 
		"       properties &lt;i&gt;column&lt;/i&gt;, &lt;i&gt;min&lt;/i&gt; and &lt;i&gt;max&lt;/i&gt; tests validity of"+
		"       the filtered column." + "    </p>";
	}
		
	public String getModuleName() {
		return "Test Filter Box Plot";
	}

	public String getOutputInfo(int index) {
		switch (index) {
		default: return "No such output";
		}
	}
	public String getOutputName(int index) {
	    switch(index) {
	       default: return "NO SUCH OUTPUT!";
	    }
	}
	public String[] getOutputTypes() {
	    String[] types = {};
		return types;
	}
	
	
public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] pds = new PropertyDescription[5];
		pds[0] = name;
		pds[1] = output;
		pds[2] = new PropertyDescription ("column", "Filtered Column", "Index number of filtered column in original table");
		pds[3] = new PropertyDescription ("min", "lower bound", "Lower bound for filtering");
		pds[4] = new PropertyDescription ("max", "upper bound", "Upper bound for filtering");
		
			
		return pds;		
		}
	
	/**
	 * Both ends are inclusive; with min above max, no present value is in bounds.
	 */
	private boolean isInBounds (double val){
		if (val >= min && val <= max)
			return true;
		else 
			return false;
	}
		
	public void setColumn(int col){
		column = col;
	}
	
	public void setMax(double m){
		max = m;
	}
	
	public void setMin(double m){
		min = m;
	}
}
