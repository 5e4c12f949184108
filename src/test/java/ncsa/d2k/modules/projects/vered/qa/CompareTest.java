/*
 * Checks the fixed table that CreateSparseTable builds, and the modules that compare two tables or
 * two text files, each fired through Host.run. CompareTables is tried cell by cell, then with its
 * binned, scalar and feature settings. AdvancedCompareTables maps the second table's rows back to
 * the first through an index column. CompareTextFiles throws on the first difference it meets.
 * Positions in the reports read (row, column).
 */
package ncsa.d2k.modules.projects.vered.qa;

import static ncsa.d2k.modules.projects.vered.Host.fill;
import static ncsa.d2k.modules.projects.vered.Host.run;
import static ncsa.d2k.modules.projects.vered.Host.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import ncsa.d2k.modules.core.datatype.table.Table;
import ncsa.d2k.modules.core.datatype.table.sparse.SparseExampleTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Printed by both table-comparing modules when no difference is found.
	 */
	private static final String IDENTICAL = "Compare Tables:\nAll's well. Tables are identical.\n\n";

	@Test
	public void createSparseTableBuildsItsThreeColumns() throws Exception {
		CreateSparseTable module = new CreateSparseTable();
		run(module);
		Table t = (Table) module.getOutput(0);
		// All three columns report seven rows. The string column holds only six values, so row 6
		// is missing there and is read back as an empty string, which accounts for the trailing
		// space in the expected text.
		assertEquals(7, t.getNumRows());
		String cells = "";
		for (int j = 0; j < t.getNumColumns(); j++) {
			cells += t.getColumnLabel(j) + ":";
			for (int i = 0; i < t.getNumRows(); i++)
				cells += " " + t.getString(i, j);
			cells += "\n";
		}
		assertEquals("int column: 0 1 5 1 2 2 6\ndouble column: 0.0 1.0 5.0 0.0 4.0 3.5 6.0\n"
				+ "string column: aa bb bc bc c d \n", cells);
		assertTrue(t.isValueMissing(6, 2));
	}

	@Test
	public void compareTablesReportsEachDifferenceByMode() throws Exception {
		assertEquals(IDENTICAL, run(new CompareTables(), table(new int[] {1, 2}), table(new int[] {1, 2})));
		// Only row 1 of column 0 differs (2 against 9), so that cell is the only one reported, and
		// the report is printed rather than thrown.
		assertEquals("Compare Tables:\nValue at position (1, 0) in table 1 is 2 while in table 2 it is 9\n\n",
				run(new CompareTables(), table(new int[] {1, 2}), table(new int[] {1, 9})));

		CompareTables binned = new CompareTables();
		// In binned mode, cells are compared as bin names by their bounds, so 2.0 against 3.0 in
		// the upper bound gives a bin mismatch.
		binned.setIsBinnedTable(true);
		assertTrue(run(binned, table((Object) new String[] {"(1.0 : 2.0]"}), table((Object) new String[] {"(1.0 : 3.0]"}))
				.contains("Found miss match between expected bin and found bin. the expected bin is: (1.0 : 2.0]"));

		// only scalar columns are compared
		CompareTables scalar = new CompareTables();
		scalar.setScalar(true);
		// Column 1 holds strings that differ ("a" against "b"), yet the tables are reported
		// identical.
		assertEquals(IDENTICAL, run(scalar, table(new int[] {1}, new String[] {"a"}), table(new int[] {1}, new String[] {"b"})));
	}

	/**
	 * Builds a two-column example table, with columns labelled c0 and c1. The input and output
	 * features are chosen by column index.
	 */
	private SparseExampleTable example(int input, int output) {
		SparseExampleTable t = fill(new SparseExampleTable(), new int[] {1}, new int[] {2});
		t.setInputFeatures(new int[] {input});
		t.setOutputFeatures(new int[] {output});
		return t;
	}

	@Test
	public void compareTablesComparesInputAndOutputFeatures() throws Exception {
		CompareTables module = new CompareTables();
		// This mode compares the input and output features: their counts first, then their column
		// labels one by one.
		module.setTestInsOuts(true);
		assertEquals(IDENTICAL, run(module, example(0, 1), example(0, 1)));
		assertEquals("Compare Tables: input feature 0 in table 1 is c0 while in table 2 it is c1\n\n",
				run(module, example(0, 1), example(1, 1)));
		SparseExampleTable none = example(0, 1);
		// An empty output list puts the counts at 1 against 0, and that count difference is what
		// the module reports.
		none.setOutputFeatures(new int[0]);
		assertEquals("Compare Tables: table 1 has 1 output features, while table 2 has 0 output features.\n\n",
				run(module, example(0, 1), none));
	}

	@Test
	public void advancedCompareTablesFollowsTheIndexColumn() throws Exception {
		Table original = table(new int[] {3, 1, 2}, new String[] {"c", "a", "b"});
		// Column 2 of the second table gives each row's row in the original: row 0 (1, "a") came
		// from row 1, row 1 from row 2, and row 2 from row 0. Following this mapping, every value
		// matches.
		assertEquals(IDENTICAL, run(new AdvancedCompareTables(), original,
				table(new int[] {1, 2, 3}, new String[] {"a", "b", "c"}, new int[] {1, 2, 0})));
		// Row 0 of the sorted table holds "z" and maps back to original row 1, so the difference
		// is reported at (1, 1) of the original.
		assertTrue(run(new AdvancedCompareTables(), original,
				table(new int[] {1, 2, 3}, new String[] {"z", "b", "c"}, new int[] {1, 2, 0}))
				.contains("Value at position (1, 1) in original table  is a while in sorted table it is z"));
	}

	/**
	 * Writes text to a file of that name in the temporary folder and returns the file's path.
	 */
	private String file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	@Test
	public void compareTextFilesThrowsOnTheFirstDifference() throws Exception {
		String a = file("a", "x\ny\n");
		run(new CompareTextFiles(), a, file("b", "x\ny\n"));
		String c = file("c", "x\nz\n");
		// The first lines match, so the thrown message quotes the second line from each file
		// together with both paths.
		Exception e = assertThrows(Exception.class, () -> run(new CompareTextFiles(), a, c));
		assertEquals("String:\ny\nfrom file name: " + a + "\nis not identical to string:\nz\nfrom file name: " + c,
				e.getMessage());
		String d = file("d", "x\n");
		// File d ends after one line while file a still has "y", so the module throws, naming d as
		// the file that ended first.
		e = assertThrows(Exception.class, () -> run(new CompareTextFiles(), a, d));
		assertEquals("file named:\n" + d + "\nis ended before file named:\n" + a, e.getMessage());
	}
}
