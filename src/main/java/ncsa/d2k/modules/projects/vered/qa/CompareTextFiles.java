/*
 * Compares two text files, named by the two string inputs, line by line. It throws an exception on
 * the first differing line or when one file runs out of lines before the other. It produces no
 * output and returns quietly when the files match.
 */
package ncsa.d2k.modules.projects.vered.qa;

import java.io.BufferedReader;
import java.io.FileReader;

import ncsa.d2k.core.modules.ComputeModule;

public class CompareTextFiles extends ComputeModule {

	protected void doit() throws Exception {

		String file1 = (String) pullInput(0);
		String file2 = (String) pullInput(1);

		// Opened before the try, so if this fails there is nothing to close; the second reader may
		// still be null in finally if its file cannot be opened.
		BufferedReader buffRdr1 = new BufferedReader(new FileReader(file1));
		BufferedReader buffRdr2 = null;
		try {
			buffRdr2 = new BufferedReader(new FileReader(file2));

			String str1, str2;
			str1 = buffRdr1.readLine();
			str2 = buffRdr2.readLine();
			// readLine drops line terminators, so files differing only in line endings compare
			// equal.
			while ((str1 != null) && (str2 != null)) {
				if (!str1.equals(str2)) {
					throw new Exception("String:\n" + str1 + "\nfrom file name: "
							+ file1 + "\nis not identical to string:\n"
							+ str2 + "\nfrom file name: " + file2);
				}
				str1 = buffRdr1.readLine();
				str2 = buffRdr2.readLine();
			}

			// Exactly one reader has reached its end: with 3 lines in file1 and 2 in file2, str2
			// is null and file2 is named as the one ending first.
			if ((str1 == null) != (str2 == null)) {
				throw new Exception("file named:\n" + ((str1 == null) ? file1 : file2)
						+ "\nis ended before file named:\n" 
						+ ((str1 == null) ? file2 : file1));
			}
		} finally {
			buffRdr1.close();
			if (buffRdr2 != null)
				buffRdr2.close();
		}
	}
	public String getInputInfo(int index) {
		switch (index) {
		case 0:
			return "<p>file name" + "</p>";

		case 1:
			return "<p> file name  " +
			"   </p>";

		default:
			return "No such input";
		}
	}
	public String getInputName(int index) {
		switch (index) {
		case 0:
			return "File Name";
		case 1:
			return "File Name";
		default:
			return "NO SUCH INPUT!";
		}
	}
	public String[] getInputTypes() { 
		String[] types = {"java.lang.String", "java.lang.String"};
		return types;
	}
	public String getModuleInfo() {
		return "<p>      compares 2 input text files. if they are not identical throws an " +
		"      exception. " +
		"   </p>";
	}
	public String getModuleName() {
		return "Compare Text Files";
	}
	public String getOutputInfo(int index) {
		switch (index) {

		default:
			return "No such output";
		}
	}
	public String getOutputName(int index) {
		switch (index) {

		default:
			return "NO SUCH OUTPUT!";
		}
	}
	public String[] getOutputTypes() { 
		String[] types = {
		};
		return types;
	}
}
