/*
 * Checks a binned table against the bins this module predicts for equal-width intervals.
 * createExpectedBins builds upper bounds from a column's first value up to its last good value,
 * stepping by interval. It names one bin per bound plus an open-ended top bin. doSingleColumn then
 * maps each non-missing original value to its bin with getIndexOfBin and compares that name with
 * the binned cell, finding the binned row through an extra index column in the original table.
 * Findings accumulate in msg and go to stdout or are appended to fileName.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

public class TestIntervalBinning extends TestBinningModule {
	/**
	 * Bin names in the same order as upperBounds, with one extra last entry for values above the
	 * highest bound; rebuilt for each tested column.
	 */
	String[] expectedBins;
	private double interval;
	/**
	 * Ascending upper bounds of the closed bins, spaced interval apart.
	 */
	private double[] upperBounds;
	//==================================================================
	private void createExpectedBins(Table t, int colIdx){
		Vector bounds = new Vector();
		
		int lastGood = TestUtils.findLastGood(t, colIdx);
		double up = t.getDouble(0, colIdx);
		int i = 0;
		while(up < t.getDouble(lastGood, colIdx)){
			bounds.add(i, new Double(up));
			up+=interval;
			i++;
		}	
		upperBounds = new double[bounds.size()];
		for (i=0; i<bounds.size(); i++){
			upperBounds[i] = ((Double) bounds.get(i)).doubleValue();
		}
		
		expectedBins = new String[upperBounds.length+1];
		msg += getAlias()+":\n"+"the expected bins\n";
		for(i=0; i<bounds.size(); i++){
			if(i==0){
				expectedBins[i] = "[... : "+upperBounds[i]+"]";
			}else{
				expectedBins[i] = "("+upperBounds[i-1]+" : "+upperBounds[i]+"]";
			}
			msg += getAlias()+": "+expectedBins[i]+"\n";
		}
		expectedBins[upperBounds.length] = "("+upperBounds[upperBounds.length-1]+" : ...]";
		msg += getAlias()+": "+expectedBins[upperBounds.length] +"\n";
		// Each call pushes the current column's names, so all-columns mode pushes once per scalar
		// column.
		pushOutput(expectedBins, 0);
	}
	//==================================================================
	private void doAllColumns(Table original, Table binned)throws Exception{
		for(int j=0; j<original.getNumColumns(); j++){
			if(original.isColumnScalar(j))
				doSingleColumn(original, binned, j);
		}
	}
	//==================================================================
	private void doSingleColumn(Table original, Table binned, int col)throws Exception{
		createExpectedBins(original, col);
		for(int i=0; i<original.getNumRows(); i++){
			if(original.isValueMissing(i, col)) continue;
			
			int index = getIndexOfBin(original.getDouble(i, col));
			String expec = expectedBins[index];
			// The original table carries an index column just past the binned table's last column;
			// its value is the row in binned that holds this original row.
			int binRow = original.getInt(i, binned.getNumColumns());
			String str = TestUtils.compareBins(expec, binned.getString(binRow, col), binRow, col);
			if(!str.equals(""))
				msg+= getAlias()+": "+str;
		}
		
	}
	//==================================================================
	protected void doit() throws Exception {
		msg = "";
		Table binned = (Table) pullInput(0);
		Table original = (Table) pullInput(1);
		
		try{
			if(allColumns)
				doAllColumns(original, binned);
			else
				doSingleColumn(original, binned, column);
			
			//succeeded
			msg = msg + getAlias()+": All's well\n";
		
		}catch(Exception e){
			if(!fileOutput){
				System.out.println(msg);
				throw e;
			}else{
				PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
				writer.println(e.getMessage());
				e.printStackTrace(writer);
				writer.println("other messeges:\n"+msg);
				writer.close();
			}
		}
		if(fileOutput){
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		}else{
			System.out.println(msg);
		}
		
	}
	//==================================================================
	private int getIndexOfBin(double val){
		for(int i=0; i<upperBounds.length; i++){
			if(val <= upperBounds[i]){return i;}
		}
		return upperBounds.length;
	}
	
	public double getInterval() {
		return interval;
	}
	public String getModuleInfo() {
		return "<p>"+
				"      testing interval binning of scalar columns."+
				"    </p>"+
				"    <p>"+
				"      original table should have an additional index column and be sorted by column index column)"+
				"    </p>"
				;
	}
	public String getModuleName() {
		return "Test Interval Binning";
	}
	public String getOutputInfo(int index) {
		switch (index){
		case 0:
			return "Bin names, predicted by this testing module, according to <i>original table</i>";
		default:
			return "No such output";
		}
	}
	public String getOutputName(int index) {
		switch (index){
		case 0:
			return "Expected bins";
		default:
			return "NO SUCH OUTPUT!";
		}
	}
	public String[] getOutputTypes() {
		String[] types = {"java.lang.Object"};
		return types;
	}
	/**
	 * Slots 2 and 3 hold the inherited all-columns and column properties; slot 4 exposes interval
	 * through getInterval and setInterval.
	 */
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] pds = new PropertyDescription[5];
		pds[0] = name;
		pds[1] = output;
		pds[3] = col;
		pds[2] = all;
		pds[4] = new PropertyDescription("interval", "Interval",
				"Enter an integer or floating-point value for the width of each bin");
		return pds;
	}
	
	
	public void setInterval(double dbl) {
		interval = dbl;
	}
	
}
