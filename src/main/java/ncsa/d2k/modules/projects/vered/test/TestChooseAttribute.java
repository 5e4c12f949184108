package ncsa.d2k.modules.projects.vered.test;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.modules.core.datatype.table.ExampleTable;

/**
 * This module tests the ChooseAttribute module in its headless version.
 */
public class TestChooseAttribute extends ComputeModule {
	
	
	/**
	 * 
	 * print the attributes to screen.
	 */
	protected void doit() throws Exception {
		
		// The input must be an ExampleTable. Any other Table fails this cast with a
		// ClassCastException.
		ExampleTable table = (ExampleTable)pullInput(0);

		/**
		 * get the input and output attributes
		 * and print to screen
		 */		
		int numIns = table.getNumInputFeatures();
		int numOuts = table.getNumOutputFeatures();

		// i counts input features from 0 to numIns - 1. It is passed to getInputName, not used as
		// a column index of the table.
		for (int i = 0; i < numIns; i++) {
			System.out.println("input column no. " + i + ": " + table.getInputName(i));						
		}	

		// Output features are listed the same way through getOutputName.
		for (int i = 0; i < numOuts; i++) {
			System.out.println("output column no. " + i + ": " + table.getOutputName(i));						
		}	
		
	}
	
	/**
	 * Return a String describing the input at index.
	 */
	public String getInputInfo(int index) {
		switch(index){
			case 0:
				return "ExampleTable";
		}	
		return "no such input";
	}


	/**
	 * Return a String describing the inputs data type(s) at index.
	 */	
	public String[] getInputTypes() {
		String[] arr = new String[1];
		arr[0] = "ncsa.d2k.modules.core.datatype.table.ExampleTable";
		return arr;
	}


	/**
	 * Return a String that contains the information about what this
	 * module does.
	 */
	public String getModuleInfo() {
		return "this module tests ChooseAttribute module in its headless version";
	}

	/**
	 * Return a String describing the output at index.
	 */
	public String getOutputInfo(int index) {
		return "no such input";
	}

	/**
	 * Return a String describing the outputs data type(s) at index.
	 */
	public String[] getOutputTypes() {
		// Declares no outputs.
		return null;
	}
}
