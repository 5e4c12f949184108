/*
 * Verifies a table produced by merging rows against the original table. Consecutive original rows
 * sharing a value in column 0 form a run, and the i-th merged row is checked against the i-th run,
 * so both tables must be sorted alike. For the merge column the expected value is the sum,
 * average, count, minimum or maximum over the run, chosen in beginExecution from the type
 * property. Every other column must match, in value and missing state, the run row with the
 * largest control value. Mismatch text from TestUtils gathers in msg and goes to stdout or is
 * appended to fileName.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import ncsa.d2k.core.modules.PropertyDescription;
import ncsa.d2k.modules.core.datatype.table.Table;

public class TestMerge extends TestModule {
	/**
	 * Column indices in the original table, resolved from the control and merge labels on each
	 * doit run.
	 */
	private int _control;
	private int _merge;
	private String control;
	private String merge;
	private String type;
/** 
 * the types of merging.
 */
	public static final int SUM = 0;
	public static final int AVG = 1;
	public static final int CNT = 2;
	public static final int MIN = 3;
	public static final int MAX = 4;
	/**
	 * Aggregation code derived from type, or -1 when type is not recognized.
	 */
	private int _type;
	//===============================
	// this function initializes with the property
	// string's first char. e.g. if 'sum' then we do summation
	//===============================
	public void beginExecution () {
		switch(type.charAt(0)) {
			case 'S':
			case 's':
					_type = SUM;
					break;
			case 'A':
			case 'a':
					_type = AVG;
					break;
			case 'C':
			case 'c':
					_type = CNT;
					break;
			case 'M':
			case 'm':
					if(type.equalsIgnoreCase("min"))
						_type = MIN;
					else
						if(type.equalsIgnoreCase("max"))
							_type = MAX;
						else
							_type = -1;
					break;
			default:
				_type = -1;
		}
	}
	//===============================
	private String doAvg(Table org, int col, int begin, int end) {
		double sum = 0;
		for(int idx = begin; idx <= end; idx++) {
			sum += org.getDouble(idx, col);
		}
		return (new Double(sum/(end - begin + 1))).toString();
	}
	//===============================
	private String doMax(Table org, int col, int begin, int end) {
		// Seeded with the run's first row, not zero, so runs of all-negative values give the right
		// maximum.
		double max = org.getDouble(begin, col);
		for(int idx = begin; idx <= end; idx++) {
			if(org.getDouble(idx, col) > max)
				max = org.getDouble(idx, col);
		}
		return (new Double(max)).toString();
	}
	//===============================
	private String doMin(Table org, int col, int begin, int end) {
		double min = org.getDouble(begin, col);
		for(int idx = begin; idx <= end; idx++) {
			if(org.getDouble(idx, col) < min)
				min = org.getDouble(idx, col);
		}
		return (new Double(min)).toString();
	}
	//===============================
	private String doSum(Table org, int col, int begin, int end) {
		double sum = 0;
		for(int idx = begin; idx <= end; idx++) {
			sum += org.getDouble(idx, col);
		}
		return (new Double(sum)).toString();
	}
	//===============================
	protected void doit() throws Exception {
		try {
			Table mrg = (Table) pullInput(0);
			Table org = (Table) pullInput(1);
			msg = "";
			
			// Label to column index; a repeated label maps to its last column.
			HashMap columns = new HashMap();
			for(int i=0; i<org.getNumColumns(); i++){
				columns.put(org.getColumnLabel(i), new Integer(i));
			}
			//extract the column indices of original table according to their names
			_control = ((Integer)columns.get(control)).intValue();
			_merge = ((Integer)columns.get(merge)).intValue();
			
			// Row in the original table where the next run starts.
			int orgCntr = 0;
			for(int i = 0; i < mrg.getNumRows(); i++) {
				int beginning = orgCntr;
				int end = findEndRun(org, beginning);
				// Together with the increment at the end of the loop, the next run starts just
				// after this one. Column 0 values 1, 1, 2, 3, 3 give runs 0..1, 2..2 and 3..4 for
				// merged rows 0, 1 and 2.
				orgCntr = end;
				String curVal;
				
				msg+=getAlias()+":\n";
				msg+= "current run begins: " + beginning + " and ends: " + end + "\n";
				
				for(int j = 0; j < mrg.getNumColumns(); j++) {
					// j indexes the merged table but is compared with an index taken from the
					// original, so both tables need the same column order.
					if(j == _merge) {
						switch(_type) {
							case SUM:
								curVal = doSum(org, j, beginning, end);
								break;
							case AVG:
								curVal = doAvg(org, j, beginning, end);
								break;
							case CNT:
								// The count is the run length as a double string; run 3..4 gives
								// "2.0".
								curVal = (new Double(end - beginning + 1)).toString();
								break;
							case MIN:
								curVal = doMin(org, j, beginning, end);
								break;
							case MAX:
								curVal = doMax(org, j, beginning, end);
								break;
							default:
								throw new Exception("Illegal type of merging: " + type);
						}
						msg += TestUtils.testMatch(mrg, i, j, "merged", curVal);
					}
					else {
						// compare to control col;
						int contRow = getMaxControlRow(org, beginning, end);
						curVal = org.getString(contRow, j);
						msg += TestUtils.testMatch(mrg, i, j, "merged", curVal);
						msg+= TestUtils.testMissing(mrg, i, j, "merged", org, contRow, j, "original");
					}
				}
				orgCntr++;
			}
		}catch(Exception e){
			// Without file output the messages so far are printed and the exception propagates.
			// With it, the failure and stack trace are appended, and the report below still runs.
			if(!fileOutput){
				System.out.println(msg);
				throw e;
			}
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(e.getMessage());
			e.printStackTrace(writer);
			writer.println("other messeges:\n"+msg);
			writer.close();
		}
		if(fileOutput){
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
			writer.println(msg);
			writer.close();
		}else{
			System.out.println(msg);
		}
	
	}
	//===============================
	private int findEndRun(Table org, int beginning) {
		int retVal = beginning;
		// findEndRun is called with the first available run.
		// turns out it'll be in column 0
		for(; retVal < org.getNumRows() - 1; retVal++) {
			if(org.getDouble(retVal, 0) != org.getDouble(retVal + 1, 0))
				return retVal;
		}
		return retVal;
	}
	//===============================
	public String getControl() {
		return control;
	}
	public String getInputInfo(int index) {
		switch (index){
		case 0:	return
		"<p>"+
		"      The merged table sorted by the control column."+
		"    </p>";
		case 1:	return
		"<p>"+
		"      The original table sorted by the control column."+
		"    </p>";
		
		default:	return "No such input";
		}
		
	}
	public String getInputName(int index) {
		switch (index) {
		case 0:	return "Merged Table";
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
	//===============================
	private int getMaxControlRow(Table org, int beginning, int end) {
		int maxRow = beginning;
		for(int i = beginning; i <= end; i++) {
			if(org.getDouble(i, _control) > org.getDouble(maxRow, _control))
				maxRow = i;
		}
		return maxRow;
	}
	public String getMerge() {
		return merge;
	}
	public String getModuleInfo() {
		return 	"This module tests MergeTableRows. The input tables must be sorted by the "
			+"    control column of the merging. and also the columns should be re-ordered"
			+"     according to the cascading sort order.";
	}
	public String getModuleName() {
		return "Test Merge";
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
	 * The first two slots reuse the superclass file properties; control, merge and type match the
	 * setters below.
	 */
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] retVal = new PropertyDescription[5];
		retVal[0] = super.getPropertiesDescriptions()[0];
		retVal[1] = super.getPropertiesDescriptions()[1];
		retVal[2]= new PropertyDescription("control", "Control", "Control column");
		retVal[3] = new PropertyDescription("merge", "Merge", "Merge column");
		retVal[4] = new PropertyDescription("type", "Type", "Merging type");
		return retVal;
	}
	public String getType() {
		return type;
	}
	public void setControl(String c) {
		control = c;
	}
	public void setMerge(String m) {
		merge = m;
	}
	public void setType(String t) {
		type = t;
	}
}
