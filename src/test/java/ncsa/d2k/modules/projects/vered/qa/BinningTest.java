/*
 * Checks the bin-testing modules by firing each one through Host.run. Each test matches what the
 * module prints, throws, appends to a file or pushes as output 0. Bin names follow "[... : b]" for
 * the lowest bin, "(a : b]" for a middle bin and "(a : ...]" for the highest. Most of these
 * modules take the binned table as input 0 and the source table as input 1. The shared source
 * tables uniform and weighted hold their values in column 0 and each row's own index in column 1.
 */
package ncsa.d2k.modules.projects.vered.qa;

import static ncsa.d2k.modules.projects.vered.Host.loadTypes;
import static ncsa.d2k.modules.projects.vered.Host.run;
import static ncsa.d2k.modules.projects.vered.Host.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import ncsa.d2k.modules.core.datatype.table.Table;
import ncsa.d2k.modules.core.datatype.table.transformations.BinTransform;
import ncsa.d2k.modules.core.transform.binning.BinDescriptor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinningTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The two bins that TestUniformBinning predicts for uniform: with values 0, 4 and 10, the
	 * split falls at 5.0, so 0 and 4 go to LOW and 10 goes to HIGH.
	 */
	private static final String LOW = "[... : 5.0]", HIGH = "(5.0 : ...]";
	/** sorted on column 0, with the index column of the binned table's rows */
	private final Table uniform = table(new double[] {0, 4, 10}, new int[] {0, 1, 2});
	/**
	 * With the default bin weight, the values 1 to 5 fall into WEIGHT_BINS as 1,2 | 3,4 | 5, so
	 * the bins hold 2, 2 and 1 values.
	 */
	private final Table weighted = table(new double[] {1, 2, 3, 4, 5}, new int[] {0, 1, 2, 3, 4});
	private static final String[] WEIGHT_BINS = {"[... : 2.0]", "(2.0 : 4.0]", "(4.0 : ...]"};

	/**
	 * Builds a one-column table of bin names, one row per name. The cast to Object keeps the
	 * String[] from being spread as the varargs array itself; that would make one column per name,
	 * and fill would then fail casting a String to String[].
	 */
	private static Table bins(String... names) {
		return table((Object) names);
	}

	/**
	 * Builds the bin column for weighted, one name per value 1 to 5. With WEIGHT_BINS[0] as first,
	 * the bins hold 2, 2 and 1 values. With "[... : 1.0]" as first, that bin holds only the value
	 * 1, and the tests expect it to be rejected as too light.
	 */
	private static Table weightBinned(String first) {
		return bins(first, WEIGHT_BINS[0], WEIGHT_BINS[1], WEIGHT_BINS[1], WEIGHT_BINS[2]);
	}

	@Test
	public void binsComparisonSkipsUnknownAndCountsBins() throws Exception {
		// Column 0 gets LOW, "unknown" and HIGH. The test expects "unknown" to be reported as bin
		// "UNKNOWN" but not counted. That leaves 2 bins for column 0, which match the two names
		// given as input 2. The descriptor for column 1 plays no part in the count for column 0.
		BinTransform bt = new BinTransform(new BinDescriptor[] {new BinDescriptor(0, LOW),
				new BinDescriptor(0, "unknown"), new BinDescriptor(0, HIGH), new BinDescriptor(1, "x")});
		// An empty two-column table: these checks use only the transform and the expected names.
		Table binned = table(new int[0], new int[0]);
		// Each type name the module declares for its inputs must resolve to a loadable class.
		loadTypes(new BinsComparison().getInputTypes());
		String out = run(new BinsComparison(), binned, bt, new String[] {LOW, HIGH});
		assertTrue(out, out.contains("Bin Comparison: Found bin \"UNKNOWN\" for column no. 0\n")
				&& out.endsWith("\n\nBin Comparison: All's well\n\n"));
		// With one expected name against two counted bins, the module throws instead of printing.
		Exception e = assertThrows(Exception.class, () -> run(new BinsComparison(), binned, bt, new String[] {LOW}));
		assertEquals("Found 2 bins for column no. 0 instead of 1", e.getMessage());
	}

	@Test
	public void validatesBinsChecksEachValueAgainstItsBin() throws Exception {
		// By default only column 0 is checked: 1 fits LOW and 7 fits HIGH. Putting HIGH on both
		// rows makes 1.0 fail, and that failure is printed, not thrown.
		Table original = table(new double[] {1, 7}, new String[] {"a", "b"});
		assertEquals("Validate Bins: All's well\n\n", run(new ValidatesBins(), bins(LOW, HIGH), original));
		assertTrue(run(new ValidatesBins(), bins(HIGH, HIGH), original)
				.startsWith("value 1.0 does not fit into bin (5.0 : ...]!!!\n"));
		// the string column would not parse as a number
		ValidatesBins all = new ValidatesBins();
		all.setAllColumns(true);
		assertEquals("Validate Bins: All's well\n\n", run(all, table(new String[] {LOW, HIGH}, new String[] {"x", "y"}), original));
	}

	@Test
	public void testMissingValuesInBinsWantsUnknown() throws Exception {
		// Column 1 of the source table has one value, so rows 1 and 2 are missing there.
		// setColumn(1) points the check at that column. Each missing row's bin must read "unknown"
		// (in either case). "x" on row 2 makes the module throw, with the cell given as (2, 1).
		Table original = table(new int[] {1, 2, 3}, new int[] {1});
		TestMissingValuesInBins module = new TestMissingValuesInBins();
		loadTypes(module.getInputTypes());
		module.setColumn(1);
		assertEquals("Test Missing Values in Bins\n: All's well\n\n",
				run(module, table(new int[] {1, 2, 3}, new String[] {"a", "unknown", "UNKNOWN"}), original));
		Exception e = assertThrows(Exception.class,
				() -> run(module, table(new int[] {1, 2, 3}, new String[] {"a", "unknown", "x"}), original));
		assertEquals("value at (2, 1) is missing, but was binned into bin name: x", e.getMessage());
	}

	@Test
	public void testIntervalBinningPredictsAndChecksBins() throws Exception {
		Table original = table(new double[] {0, 3, 5, 9}, new int[] {0, 1, 2, 3});
		String[] expected = {"[... : 0.0]", "(0.0 : 4.0]", "(4.0 : 8.0]", "(8.0 : ...]"};
		TestIntervalBinning module = new TestIntervalBinning();
		// With an interval of 4 over values 0 to 9, the bounds are 0, 4 and 8, giving four bins.
		// The values 0, 3, 5 and 9 fall one to a bin.
		module.setInterval(4);
		assertTrue(run(module, bins(expected), original).endsWith("Test Interval Binning: All's well\n\n"));
		// Output 0 holds the bin names the module predicted, in order.
		assertArrayEquals(expected, (String[]) module.getOutput(0));
		// Row 1 (value 3) is binned into (4.0 : 8.0], so the reported expected bin is (0.0 : 4.0];
		// this mismatch is printed, not thrown.
		assertTrue(run(module, bins(expected[0], expected[2], expected[2], expected[3]), original)
				.contains("Found miss match between expected bin and found bin. the expected bin is: (0.0 : 4.0]"));
	}

	@Test
	public void testUniformBinningPredictsBinsAndWarnsOnTheirNumber() throws Exception {
		TestUniformBinning module = new TestUniformBinning();
		// The default gives two bins over uniform, so rows 0 and 1 go to LOW and row 2 goes to
		// HIGH.
		assertTrue(run(module, bins(LOW, LOW, HIGH), uniform).endsWith("Test Uniform Binning\n: All's well\n\n"));
		assertArrayEquals(new String[] {LOW, HIGH}, (String[]) module.getOutput(0));
		// With every row in LOW, only one distinct bin is found against the two predicted; this is
		// a printed warning, not a failure.
		assertTrue(run(module, bins(LOW, LOW, LOW), uniform).contains("WARNING!!! Found 1 bins instead of 2\n"));
		// a wrong bound is reported, not thrown: to the file, as the stack trace goes to stderr
		File file = tmp.newFile();
		module.setFileOutput(true);
		module.setFileName(file.getPath());
		// The printed text is ignored here; the report is read back from the file.
		run(module, bins("[... : 6.0]", "[... : 6.0]", "(6.0 : ...]"), uniform);
		assertTrue(Files.readString(file.toPath()).startsWith(
				"expected to find a bin with upper bound 5.0 but instead found one with upper bound 6.0\n"));
	}

	@Test
	public void testWeightBinningChecksBinWeights() throws Exception {
		TestWeightBinning module = new TestWeightBinning();
		// The first run passes with bins of 2, 2 and 1 values, and output 0 is the predicted
		// WEIGHT_BINS.
		assertTrue(run(module, weightBinned(WEIGHT_BINS[0]), weighted).endsWith("Test Weight Binning\n: All's well\n\n"));
		assertArrayEquals(WEIGHT_BINS, (String[]) module.getOutput(0));
		Exception e = assertThrows(Exception.class, () -> run(module, weightBinned("[... : 1.0]"), weighted));
		assertTrue(e.getMessage(), e.getMessage().startsWith("Weight of bin named [... : 1.0] is 1. that is too low."));
		// one bin, open on both sides; and no bin at all when every value is missing
		module.setBinWeight(5);
		String one = "[... : ...]";
		assertTrue(run(module, bins(one, one, one, one, one), weighted).endsWith("Test Weight Binning\n: All's well\n\n"));
		assertArrayEquals(new String[] {one}, (String[]) module.getOutput(0));
		// Column 0 has no values, so both rows are missing; both binned rows read "unknown" and no
		// bins are predicted, leaving output 0 as an empty array.
		assertTrue(run(module, bins("unknown", "unknown"), table(new double[0], new int[] {0, 1})).endsWith(": All's well\n\n"));
		assertArrayEquals(new String[0], (String[]) module.getOutput(0));
	}

	@Test
	public void testAutoBinChecksUniformAndWeightBinning() throws Exception {
		TestAutoBin module = new TestAutoBin();
		Table binned = bins(LOW, LOW, HIGH);
		// The default checks two uniform bins over uniform; the module prints the parsed upper
		// bound 5.0 and passes the binned table on unchanged as output 0.
		assertTrue(run(module, binned, uniform).contains("double value of upper bound = 5.0"));
		assertSame(binned, module.getOutput(0));
		TestAutoBin failing = new TestAutoBin();
		// Value 4.0 on row 1 lies below HIGH's open lower bound 5.0. A fresh module is used, so
		// after the throw output 0 was never pushed and stays null.
		Exception e = assertThrows(Exception.class, () -> run(failing, bins(LOW, HIGH, HIGH), uniform));
		assertEquals("value 4.0 does not fit into bin (5.0 : ...]!!!\nThe value is at (1, 0).", e.getMessage());
		assertNull(failing.getOutput(0));
		// a value below the lower bound of a middle bin
		failing.setNumberOfBins(3);
		e = assertThrows(Exception.class, () -> run(failing, bins("[... : 3.0]", "(3.0 : 6.0]", "(3.0 : 6.0]", "(6.0 : ...]"),
				table(new double[] {0, 1, 5, 9}, new int[] {0, 1, 2, 3})));
		assertEquals("value 1.0 does not fit into bin (3.0 : 6.0]!!!\nThe value is at (1, 0).", e.getMessage());

		// setBinMethod(1) makes the same module check weight binning; with a weight of 2 it
		// expects the same bins and failures as TestWeightBinning.
		module.setBinMethod(1);
		module.setBinWeight(2);
		assertTrue(run(module, weightBinned(WEIGHT_BINS[0]), weighted).contains("bin no. 2: (4.0 : ...]\n"));
		e = assertThrows(Exception.class, () -> run(module, weightBinned("[... : 1.0]"), weighted));
		assertTrue(e.getMessage(), e.getMessage().startsWith("Weight of bin named [... : 1.0] is 1. that is too low."));
	}

	@Test
	public void fileOutputAppendsTheReportAndWritesFailures() throws Exception {
		File file = tmp.newFile();
		// The file is written before the run, so the checks below show that reports are appended
		// rather than overwriting what the file held.
		Files.writeString(file.toPath(), "earlier\n");
		ValidatesBins validates = new ValidatesBins();
		validates.setFileOutput(true);
		validates.setFileName(file.getPath());
		// With file output on, nothing reaches stdout.
		assertEquals("", run(validates, bins(LOW, HIGH), table(new double[] {1, 7})));
		assertEquals("earlier\nValidate Bins: All's well\n\n", Files.readString(file.toPath()));

		TestMissingValuesInBins missing = new TestMissingValuesInBins();
		missing.setFileOutput(true);
		missing.setFileName(file.getPath());
		missing.setColumn(1);
		// The source table's column 1 is empty, so row 0 is missing there but binned as "x". In
		// file mode this failure is written after the earlier report and not thrown, unlike the
		// stdout run, which throws.
		assertEquals("", run(missing, table(new int[] {1}, new String[] {"x"}), table(new int[] {1}, new int[0])));
		assertTrue(Files.readString(file.toPath()).startsWith("earlier\nValidate Bins: All's well\n\n"
				+ "value at (0, 1) is missing, but was binned into bin name: x\n"));
	}
}
