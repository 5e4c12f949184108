/*
 * Checks that every missing value in the original table went to the bin named "unknown" (case
 * ignored) in the binned table. Cells are compared at the same row and column, so the tables must
 * share row order and column layout. The first violation throws and ends the check. The exception
 * then either propagates after msg is printed or is appended to fileName. A clean run adds an
 * "All's well" line.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

public class TestMissingValuesInBins extends TestModule {
	/**
	 * Column checked when allColumns is false.
	 */
	private int column;
	private boolean allColumns = false;
	//==================================================================
	private void doAllColumns(Table original, Table binned)throws Exception{
		for(int j=0; j<original.getNumColumns(); j++){
			doSingleColumn(original, binned, j);
		}
	}
	//==================================================================
	private void doSingleColumn(Table original, Table binned, int col)throws Exception{
		for(int i=0; i<original.getNumRows(); i++){
			// Only missing cells matter; cells with values are skipped.
			if(!original.isValueMissing(i, col)) {continue;}
			
			// Throws on the first mismatch, so later rows and columns are not checked in that run.
			if(original.isValueMissing(i, col) && !binned.getString(i,col).equalsIgnoreCase("unknown"))
				throw new Exception("value at ("+i+", "+col+") is missing, but was binned into bin name: "+binned.getString(i, col));
		}
		
	}
	protected void doit() throws Exception {
		Table binned = (Table)pullInput(0);
		Table original = (Table)pullInput(1);
		
		msg = "";
		try{
			if(allColumns)
				doAllColumns(original, binned);
			else
				doSingleColumn(original, binned, column);
			
			msg+=getAlias()+"\n: All's well\n";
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
	public boolean getAllColumns() {
		return allColumns;
	}
	public int getColumn() {
		return column;
	}
	public String getInputInfo(int index) {
		switch (index){
		case 0:return 
		"<p>"+
		"      binned Table"+
		"    </p>";
		case 1:	return
		"<p>"+
		"      original table"+
		"    </p>";
		default:	return "No such input";
		}
		
	}
	public String getInputName(int index) {
		switch (index) {
		case 0:	return "Binned Table";
		case 1:	return "Original Table";
		default:	return "NO SUCH INPUT!";
		}
		
	}
	public String[] getInputTypes() {
		String[] types = {
			"ncsa.d2k.modules.core.datatype.table.Table",
			"ncsa.d2k.modules.core.datatype.table.Table"
		};
		return types;
	}
	public String getModuleInfo() {
		return "<p>"+
				"      Tests that each missing value in a binned column was binned into the "+
				"      unknown bin. Original and Binned tables should be in same order (both sorted or both unsorted). there is no need to add the index column to either of the tables."+
				"    </p>";
	}
	public String getModuleName() {
		return "Test Missing Values in Bins";
	}
	public String getOutputInfo(int index) {
		switch (index){
		default:	return "No such output";
		}
		
	}
	public String getOutputName(int index) {
		switch (index) {
		default:	return "NO SUCH OUTPUT!";
		}
		
	}
	public String[] getOutputTypes() {
		String[] types = {};
		return types;
	}
	/**
	 * Slot 2 is allColumns and slot 3 is column; the names match setAllColumns and setColumn.
	 */
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] pds = new PropertyDescription[4];
		pds[0] = name;
		pds[1] = output;
		pds[3] = new PropertyDescription("column", "tested column", "index of tested column");
		pds[2] = new PropertyDescription("allColumns", "test all columns", "set this to true if you wish all columns to be tested. if this property is set to false, the 'tested column' will be tested only.");
		return pds;
	}
	public void setAllColumns(boolean b) {
		allColumns = b;
	}
	public void setColumn(int col) {
		column = col;
	}
	
}
