/*
 * Checks that randomizing only reordered the rows. In the column at the original table's width,
 * the randomized table holds each row's source index in the original. Every original column of
 * each randomized row is compared, by value and by missing state, with that source row.
 * Mismatches, or an "All's well" line, go to stdout or are appended to fileName.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import ncsa.d2k.modules.core.datatype.table.Table;

public class TestRandomize extends TestModule {
	
	protected void doit() throws Exception {
		msg = "";
		try{
			Table random = (Table) pullInput(0);
			Table orig = (Table) pullInput(1);
			
			for(int i=0; i<random.getNumRows(); i++){
				// The bound comes from the original table, so the extra index column itself is
				// never compared.
				for(int j=0; j<orig.getNumColumns(); j++){
					// If this column reads 7 in row 0, row 0 is checked against original row 7.
					int idx = random.getInt(i,orig.getNumColumns());
					msg += TestUtils.testMatch(random, i, j, "randomized", orig, idx, j, "original");
					msg +=TestUtils.testMissing(random, i, j, "randomized", orig, idx, j, "original");
				}
			}
			// An empty msg means every TestUtils call returned an empty string.
			if(msg.length() == 0)
				msg += getAlias() + ": All's well\n";
		}catch(Exception e){
			// In file mode the exception is appended to the file and not rethrown, so the report below
			// still runs.
			if(!fileOutput)
				throw e;
			else{
				PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
				writer.println(e.getMessage());
				e.printStackTrace(writer);
				writer.close();
			}
		}
		// Also runs after a failure caught in file mode, appending whatever msg gathered before
		// it.
		if(fileOutput){
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		}else
			System.out.println(msg);
	}
	public String getInputInfo(int index) {
		switch (index){
		case 0:	return
		"<p>"+
		"      randomized table"+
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
		case 0:	return "Randomized Table";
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
		return "tests randomize table rows.\n"+
  		"randomized table must go through addIndexColumn module first";
	}
	public String getModuleName() {
		return "Test Randomize";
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
}
