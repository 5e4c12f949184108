package ncsa.d2k.modules.projects.vered.test;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.modules.core.datatype.table.Table;

/**
 * Prints, for each column, whether the table reports it as nominal and as scalar.
 */
public class TestChooseAttributeTypes extends ComputeModule {
	
	protected void doit() throws Exception {
		
		Table table = (Table)pullInput(0);

		/**
		 * print whether each column is nominal or scalar
		 */		

		for (int i = 0; i < table.getNumColumns(); i++) {
			// Each column gets two lines, nominal then scalar, followed by a blank line.
			System.out.println("column no. " + i + " is nominal - " + table.isColumnNominal(i));						
			System.out.println("column no. " + i + " is scalar - " + table.isColumnScalar(i));						
			System.out.println();
		}	
	}
	
	/**
	 * Return a String describing the input at index.
	 */
	public String getInputInfo(int index) {
		switch(index){
			case 0:
				return "Table";
		}	
		return "no such input";
	}


	/**
	 * Return a String describing the inputs data type(s) at index.
	 */	
	public String[] getInputTypes() {
		String[] arr = new String[1];
		arr[0] = "ncsa.d2k.modules.core.datatype.table.Table";
		return arr;
	}


	/**
	 * Return a String that contains the information about what this
	 * module does.
	 */
	public String getModuleInfo() {
		return "this module tests ChooseAttributetypes";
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
		return null;
	}
}
