/*
 * Checks that normalization kept missing values. For every numeric column of the original table,
 * each cell's missing state is compared with the normalized table through TestUtils.testMissing.
 * Findings, or a pass line when there are none, go to stdout or to fileName. The normalized table
 * is then pushed on as output 0. File output here overwrites the file rather than appending.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

public class TestNormalize extends TestModule {
	/**
	 * Kept as a field so the catch block can tell, through writer != null, whether the output file
	 * was already opened in this run.
	 */
	private PrintWriter writer = null;
	
	protected void doit() throws Exception {
		// Reset so that a writer left from an earlier run is not taken as opened by this one.
		writer = null;
		try{
			Table normalized = (Table) pullInput(0);
			Table original = (Table) pullInput(1);
			// Local variable, so this module does not use the inherited msg field.
			String msg = "";
			
			if(fileOutput){
				writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
			}
			for(int j=0; j<original.getNumColumns(); j++){
				for(int i=0; i<original.getNumRows(); i++){
					// Non-numeric columns are skipped for every row.
					if(!original.isColumnNumeric(j))
						continue;
					
					msg+=TestUtils.testMissing(normalized, i, j, "normalized", original, i, j, "original");
				}
			}
			
			// An empty msg means every testMissing call returned an empty string.
			if(msg.length()==0)
				msg = getAlias()+": "+"table passed test normalize module."+"\n";
			
			if(writer != null) {
				writer.println(msg);
				writer.close();
			}
			else
				System.out.println(msg);
			
			// Reached only when the checks and the report succeed, so a failed run pushes nothing.
			pushOutput(normalized, 0);
		}catch(Exception e){
			//an exception thrown before the output file was opened is written to that file
			if(writer != null)
				writer.close();
			// Rethrown when output goes to stdout, or when the failure came after the file was
			// opened and was closed above.
			if(!fileOutput || writer != null)
				throw e;
			else{
				// Opened without append, so the file then holds only the error.
				writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
				writer.println(e.getMessage());
				e.printStackTrace(writer);
				writer.close();
			}
		}
	}
	public String getInputInfo(int index) {
		switch (index) {
		case 0:	return
		"<p>"+
		"      normalized table" +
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
		case 0:	return "Normalized Table";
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
		return "this module tests Normalize module. it makes sure that missing values are "
			+"    preserved";
	}
	public String getModuleName() {
		return "Test Normalize";
	}
	public String getOutputInfo(int index) {
		switch (index){
		case 0:	return "Normalized Table";
		default:	return "No such output";
		}
		
	}
	public String getOutputName(int index) {
		switch (index) {
		case 0:	return "Normalized Table";
		default:	return "NO SUCH OUTPUT!";
		}
		
	}
	public String[] getOutputTypes() {
		String[] types = {"ncsa.d2k.modules.core.datatype.table.Table"};
		return types;
	}
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] pds = new PropertyDescription[2];
		pds[0] = 	name;
		pds[1] = output;
		return pds;
	}
	
}
