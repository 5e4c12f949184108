package ncsa.d2k.modules.projects.vered.test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import ncsa.d2k.core.modules.OutputModule;
import ncsa.d2k.core.modules.PropertyDescription;

/**
 * this module creates a dataset with uniform distribution over a given range (determined by <i>min</i>
 * and <i>max</i>.
 * it outputs the dataset into a text file, its name determined by <i>File Name</i>, in a format of 
 * a single column table.
 */
public class CreateUniformDistribution extends OutputModule {

	/** upper limit */
	private int max;

	/** lower limit */
	private int min;

	/** creates the dataset and writes it to the correct location */
	protected void doit() throws IOException {
		String fileName = (String)pullInput(0);
		PrintWriter writer = null;
		try {
			// FileWriter without the append flag replaces any existing file.
			writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
			// Header lines: the column label, then its type. Each number follows on its own line.
			writer.println("column1\ndouble");
			// Always writes exactly 10000 rows.
			for (int i = 0; i < 10000; i++) {
				// Math.random() is in [0, 1), so values fall in [min, max) when min < max and in
				// (max, min] when max < min. max - min is int arithmetic and wraps for ranges
				// wider than Integer.MAX_VALUE.
				double num = (Math.random() * (max - min)) + min;
				writer.println(num);
			}
			writer.close();
		} catch (Exception e) {
			if (writer != null)
				writer.close();
			throw e;
		}
	}

	/** @return input description/info. */
	public String getInputInfo(int index) {
		switch (index) {
			case 0:
				String s = "<p>"
					+ "      output file name   "
					+ " </p>";
				return s;
			default:
				return "No such input";
		}
	}

	/** @return the name of the input. */
	public String getInputName(int index) {
		switch (index) {
			case 0:
				return "File Name";
			default:
				return "NO SUCH INPUT!";
		}
	}

	/** @return the types of inputs. */
	public String[] getInputTypes() {
		String[] types = {"java.lang.String"};
		return types;
	}

	/** @return max property. */
	public int getMax() {
		return max;
	}

	/** @return min property. */
	public int getMin() {
		return min;
	}

	/** @return the module's info.  */
	public String getModuleInfo() {
		String s = "<p>"
			+ "      this module creates a dataset with uniform distribution over a given "
			+ "      range (determined by &lt;i&gt;min&lt;/i&gt; and &lt;i&gt;max&lt;/i&gt;. "
			+ "it outputs the dataset "
			+ "      into a text file, its name determined by &lt;i&gt;File Name&lt;/i&gt;, in a format "
			+ "      of a single column table. "
			+ "   </p>";
		return s;
	}

	/** @return the module's name. */
	public String getModuleName() {
		return "Create Uniform Distribution";
	}

	/** @return the output description/info. */
	public String getOutputInfo(int index) {
		switch (index) {
			default:
				return "No such output";
		}
	}

	/** @return the output's name. */
	public String getOutputName(int index) {
		switch (index) {
			default:
				return "NO SUCH OUTPUT!";
		}
	}

	/** @return the output's types. */
	public String[] getOutputTypes() {
		// No outputs; the file is the only result.
		String types[] = {};
		return types;
	}

	/** 
     * the module's properties.
     * 
	 * @return Defines the properties in the Properties window and how they appear
     * 		        in that window. 
     */
	public PropertyDescription[] getPropertiesDescriptions() {
		PropertyDescription[] retVal = new PropertyDescription[2];
		retVal[0] =
			new PropertyDescription("min", "min", "lower bound of range");
			retVal[1] =
			new PropertyDescription("max", "max", "upper bound of range");
		return retVal;
	}

	/** sets max */
	public void setMax(int m) {
		max = m;
	}
	
	/** sets min */
	public void setMin(int m) {
		min = m;
	}
}
