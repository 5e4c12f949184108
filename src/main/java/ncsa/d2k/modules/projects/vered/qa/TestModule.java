/*
 * Holds the reporting settings shared by the test modules: the fileName and fileOutput properties
 * with their descriptions, and the msg buffer that subclasses fill during doit. Subclasses then
 * print msg to stdout or write it to fileName. The default declarations are two Table inputs and
 * no outputs; subclasses override them as needed.
 */
package ncsa.d2k.modules.projects.vered.qa;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.core.modules.PropertyDescription;

/**
 * base class of the testing modules.
 * the tests results are printed either to a file or to stdout,
 * according to the fileOutput property.
 */
public abstract class TestModule extends ComputeModule {
	/**
	 * The first argument matches the fileName property read and written by getFileName and
	 * setFileName; subclasses reuse this object in their property lists.
	 */
	protected final PropertyDescription name = new PropertyDescription("fileName", "Output File Name", "Enter full or relational path to an output file, when property 'Output to file' is set to true");
	protected final PropertyDescription output = new PropertyDescription("fileOutput", "Output to file", "If set to true the output of this module will be to the specified file name in property 'Output File Name'. Otherwise - the output will be to stdout.");
	protected String fileName;
	protected 	boolean fileOutput;
	/**
	 * Report text for one run; the subclasses that use it clear it at the start of doit and append
	 * findings.
	 */
	protected String msg;
	public String getFileName() {
		return fileName;
	}
	public boolean getFileOutput() {
		return fileOutput;
	}
	public String getInputInfo(int index) {
		switch (index){
		case 0:	return
		"<p>"+
		"      first table"+
		"    </p>";
		
		case 1: return 
		"<p>"+
		"      second table"+
		"    </p>";
		
		default:	return "No such input";
		}
		
	}
	public String getInputName(int index) {
		switch (index) {
		case 0:	return "input table 1";
		case 1: return "input table 2";
		default:	return "NO SUCH INPUT!";
		}
		
	}
	public String[] getInputTypes() {
		String[] types = {
			"ncsa.d2k.modules.core.datatype.table.Table",
			"ncsa.d2k.modules.core.datatype.table.Table",
		};
		return types;
	}
	public String getModuleInfo() {
		return "this is an abstract class. it is a base class to all testing modules that "
				+"    will have the functionality of writing to a file VS output to stdout.";
	}
	public String getModuleName() {
		return "Test Module";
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
	 * Returns only the two file properties; subclasses with more settings build larger arrays that
	 * reuse name and output.
	 */
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] retVal = new PropertyDescription[2];
		retVal[0] = name;
		retVal[1] = output;
		
		return retVal;
	}
	public void setFileName(String f) {
		fileName = f;
	}
	public void setFileOutput(boolean b) {
		fileOutput = b;
	}
}
