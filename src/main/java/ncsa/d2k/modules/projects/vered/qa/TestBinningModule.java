/*
 * Shared base for binning test modules with two Table inputs (binned first, original second) and
 * no outputs. It keeps a tested column index and an allColumns flag, each backed by a property
 * description built once in the constructor. The property sheet lists them after the inherited
 * name and output descriptions.
 */
package ncsa.d2k.modules.projects.vered.qa;

import ncsa.d2k.core.modules.PropertyDescription;

public abstract class TestBinningModule extends TestModule {
	
	/**
	 * Built in the constructor and final, so every getPropertiesDescriptions call returns the same
	 * description objects.
	 */
	protected final PropertyDescription all;
	protected boolean allColumns = false;
	protected final PropertyDescription col;
	protected int column;
	
	public TestBinningModule() { super();
	
		all = new PropertyDescription ("allColumns", "Test all columns", 
						"set this to true if you wish all columns to be tested. if this "+
						"property is set to false, the 'tested column' will be tested only.");
		col = new PropertyDescription ("column", "tested column", "index of tested column");
	}
		
	public boolean getAllColumns(){
		return allColumns;
	}
	
	public int getColumn(){
		return column;
	}
	
	public String getInputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>" + "      "
			+ "Binned table    " + "</p>";
		case 1:
			return "<p>" + "      "
			+ "Original table    " + "</p>";
		default: return "No such input";
		}
	}
	public String getInputName(int index) {
	    switch(index) {
	       case 0:
	          return "binned Table";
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
	
	public String getModuleInfo() {
		return "this is an abstract class. it is a base class to all binning testing modules that     "+
							"will have the functionality of writing to a file VS output to stdout.";
	}
		
	public String getModuleName() {
		return "Test Binning Module";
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
	/**
	 * Empty array: the module declares no outputs, matching the output name and info methods that
	 * fall to their default for every index.
	 */
	public String[] getOutputTypes() {
	    String[] types = {};
		return types;
	}
	
	
/**
 * Order is fixed: inherited name, inherited output, allColumns, then column.
 */
public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] retVal = new PropertyDescription[4];
		retVal[0] = name;
		retVal[1] = output;
		retVal[2] = all;
		retVal[3] = col;
		return retVal;
	}
	
		public void setAllColumns(boolean b){
		allColumns = b;
	}

	public void setColumn(int col){
	column = col;
}

	}
