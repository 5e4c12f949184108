/*
 * Checks the modules that verify a table after it was sorted, normalized, randomized, box-plot
 * filtered or merged. Each is fired through Host.run with the resulting table as input 0 and,
 * where the module needs it, the source table as input 1. Most findings are printed; a few are
 * thrown. The expected strings pin each report's exact text, with cells given as (row, column).
 */
package ncsa.d2k.modules.projects.vered.qa;

import static ncsa.d2k.modules.projects.vered.Host.run;
import static ncsa.d2k.modules.projects.vered.Host.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;

import ncsa.d2k.modules.core.datatype.table.Table;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TableChecksTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testSortChecksEveryBoundaryUpToTheLastRow() throws Exception {
		// Sorted on column 0 with ties broken by column 1: the rows (1,1), (1,3), (2,0) pass, and
		// the module passes the same table object on as output 0.
		Table sorted = table(new int[] {1, 1, 2}, new int[] {1, 3, 0});
		TestSort module = new TestSort();
		assertEquals("Test Sort:\nAll's Well\n\n", run(module, sorted));
		assertSame(sorted, module.getOutput(0));
		// 3 above 2 between rows 1 and 2 is reported as text, not thrown.
		assertEquals("Value at (1, 0) is greater than value at (2, 0).\n\n",
				run(new TestSort(), table(new int[] {1, 3, 2})));
		// Column 0 ties at 5, so column 1 decides, and 2 above 1 is reported for column 1.
		assertEquals("Value at (0, 1) is greater than value at (1, 1).\n\n",
				run(new TestSort(), table(new int[] {5, 5}, new int[] {2, 1})));
	}

	@Test
	public void testNormalizePassesATableThatKeptItsMissingValues() throws Exception {
		// Column 1 of the source table has one value, so row 1 is missing there; the normalized
		// table must keep that cell missing.
		Table original = table(new double[] {1, 2}, new double[] {5});
		assertEquals("Test Normalize: table passed test normalize module.\n\n",
				run(new TestNormalize(), table(new double[] {0, 1}, new double[] {0.5}), original));
		// Filling the missing cell with 0.7 is reported at (1, 1).
		assertTrue(run(new TestNormalize(), table(new double[] {0, 1}, new double[] {0.5, 0.7}), original)
				.contains("item (1, 1) in the original table is missing, while item (1, 1) in the normalized table is not missing."));
		// a run to a file, then one to stdout
		TestNormalize module = new TestNormalize();
		File file = tmp.newFile();
		module.setFileName(file.getPath());
		module.setFileOutput(true);
		// The run writes to the file, so nothing reaches stdout; switching file output off sends
		// the next report back to stdout.
		assertEquals("", run(module, original, original));
		module.setFileOutput(false);
		assertEquals("Test Normalize: table passed test normalize module.\n\n", run(module, original, original));
	}

	@Test
	public void testRandomizeReportsItsFindings() throws Exception {
		// Column 2 of the randomized table gives each row's row in the source: 1, 0, 2. The
		// source's string column has two values, so row 2 is missing there and must stay missing.
		Table orig = table(new int[] {1, 2, 3}, new String[] {"a", "b"});
		assertEquals("Test Randomize: All's well\n\n", run(new TestRandomize(),
				table(new int[] {2, 1, 3}, new String[] {"b", "a"}, new int[] {1, 0, 2}), orig));
		// Randomized row 1 came from source row 0, which holds 1, but row 1 holds 9.
		assertEquals("item (0, 0) in the original table is: 1, but item (1, 0) in the randomized talbe is: 9\n\n",
				run(new TestRandomize(), table(new int[] {2, 9, 3}, new String[] {"b", "a"}, new int[] {1, 0, 2}), orig));
	}

	@Test
	public void testFilterBoxPlotKeepsInBoundsAndMissingRows() throws Exception {
		// row 3 is missing in column 0, so it must be kept
		Table original = table(new double[] {1, 5, 9}, new int[] {0, 1, 2, 3});
		TestFilterBoxPlot module = new TestFilterBoxPlot();
		// With bounds 2 to 8, only value 5 (row 1) is in range. Row 3 also stays because it is
		// missing in column 0. So the filtered table has two rows, with source indexes 1 and 3 in
		// column 1.
		module.setMin(2);
		module.setMax(8);
		assertEquals("Test Filter Box Plot: All's well\n\n",
				run(module, table(new double[] {5}, new int[] {1, 3}), original));
		// A kept value that differs from its source row (6 against 5) is printed.
		assertTrue(run(module, table(new double[] {6}, new int[] {1, 3}), original)
				.contains("item (1, 0) in the original table is: 5.0, but item (0, 0) in the filtered talbe is: 6.0"));
		// Leaving row 3 out of the filtered table is thrown rather than printed.
		Exception e = assertThrows(Exception.class,
				() -> run(module, table(new double[] {5}, new int[] {1}), original));
		assertEquals("item at (3, 0) is supposed to be in the filtered table but it is not.", e.getMessage());
	}

	/**
	 * Merges on control column c0 over the source rows (1, 2), (1, 4) and (2, 5). The runs of
	 * equal c0 are rows 0 to 1 and row 2 alone, and each run becomes one row of the merged table,
	 * with merged holding its c1 values.
	 */
	private String merge(String type, double... merged) throws Exception {
		TestMerge module = new TestMerge();
		module.setControl("c0");
		module.setMerge("c1");
		module.setType(type);
		return run(module, table(new int[] {1, 2}, merged), table(new int[] {1, 1, 2}, new double[] {2, 4, 5}));
	}

	@Test
	public void testMergeChecksEachTypeOfMerging() throws Exception {
		String[] types = {"sum", "avg", "cnt", "min", "max"};
		// Expected merged values per run for each type. For sum: 2+4=6 and 5. For avg: 3 and 5.
		// For cnt: 2 and 1. For min: 2 and 5. For max: 4 and 5.
		double[][] merged = {{6, 5}, {3, 5}, {2, 1}, {2, 5}, {4, 5}};
		for (int i = 0; i < types.length; i++) {
			String out = merge(types[i], merged[i]);
			assertTrue(out, out.contains("current run begins: 0 and ends: 1\n")
					&& out.contains("current run begins: 2 and ends: 2\n"));
			assertFalse(types[i] + ": " + out, out.contains("supposed to be"));
		}
		// The second run has one row with c1 = 5, so a merged 9 is reported as supposed to be 5.0.
		assertTrue(merge("sum", 6, 9).contains("value at (1, 1) in the merged talbe is: 9.0 but is supposed to be: 5.0"));
		// An unknown merge type makes the module throw.
		Exception e = assertThrows(Exception.class, () -> merge("x", 6, 5));
		assertEquals("Illegal type of merging: x", e.getMessage());
	}
}
