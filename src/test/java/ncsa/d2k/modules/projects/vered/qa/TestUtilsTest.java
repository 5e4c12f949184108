/*
 * Calls TestUtils' static helpers directly, with no module fired. The helpers compare and parse
 * bin names, fit a value into a bin, and check single cells. The cell checks return an empty
 * string when they pass, and otherwise a report.
 */
package ncsa.d2k.modules.projects.vered.qa;

import static ncsa.d2k.modules.projects.vered.Host.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import ncsa.d2k.modules.core.datatype.table.Table;
import org.junit.Test;

public class TestUtilsTest {
	@Test
	public void compareBinsAllowsAnAbsoluteErrorOfEpsilon() {
		assertEquals("", TestUtils.compareBins("(1.0 : 2.0]", "(1.0 : 2.0]"));
		// The upper bounds differ by 0.0004, which falls within the tolerance: the result is only
		// a warning, not a mismatch.
		String close = TestUtils.compareBins("(1.0 : 2.0]", "(1.0 : 2.0004]");
		assertTrue(close, close.startsWith("TestUtils: WARNINIG") && close.endsWith("found no mismatch."));
		assertFalse(close, close.contains("Found miss match"));
		// an open bound against a closed one
		assertTrue(TestUtils.compareBounds("(1.0 : ...]", "(1.0 : 2.0]").startsWith("Found miss match"));
	}

	@Test
	public void parseBinNameReadsBothBounds() {
		// An open end "..." is parsed as "NaN", and a name with no bounds gives "NaN" for both
		// bounds.
		assertArrayEquals(new String[] {"NaN", "2.5"}, TestUtils.parseBinName("[... : 2.5]"));
		assertArrayEquals(new String[] {"2.5", "NaN"}, TestUtils.parseBinName("(2.5 : ...]"));
		assertArrayEquals(new String[] {"NaN", "NaN"}, TestUtils.parseBinName("UNKNOWN"));
		assertTrue(Arrays.equals(new double[] {1.5, 2.5}, TestUtils.parseBinNameIntoBounds("(1.5 : 2.5]")));
	}

	@Test
	public void validateTreatsBinsAsOpenBelowAndClosedAbove() {
		// Bins are open below and closed above: (1.0 : 2.0] accepts 2.0 but rejects 1.0.
		assertEquals("", TestUtils.validate("(1.0 : 2.0]", 2.0));
		assertEquals("value 1.0 does not fit into bin (1.0 : 2.0]!!!\n", TestUtils.validate("(1.0 : 2.0]", 1.0));
		assertEquals("value 2.5 does not fit into bin [... : 2.0]!!!\n", TestUtils.validate("[... : 2.0]", 2.5));
		assertEquals("", TestUtils.validate("(2.0 : ...]", 3));
		// A name with no bounds cannot be validated, so the result is a problem line, not a bin
		// failure.
		assertEquals("Problem occured when validating value : 3.0 and bin named: unknown\n",
				TestUtils.validate("unknown", 3));
	}

	@Test
	public void tableRules() {
		// Column 0 holds 0 and 3, column 1 holds "x" and "y", and column 2 is empty, so both of
		// its rows are missing.
		Table t = table(new int[] {0, 3}, new String[] {"x", "y"}, new int[0]);
		// findLastGood gives the last row with a value: row 1 for column 0, and -1 for column 2,
		// where no row has one.
		assertEquals(1, TestUtils.findLastGood(t, 0));
		assertEquals(-1, TestUtils.findLastGood(t, 2));
		// getUnique counts distinct values: 1, 2, 1 gives 2.
		assertEquals(2, TestUtils.getUnique(new Vector<Integer>(Arrays.asList(1, 2, 1))));

		// The cell passes when it equals the filler for its column's kind. Cell (0, 0) holds 0,
		// matching numeric filler 0, while cell (1, 0) holds 3. Likewise "x" passes against string
		// filler "x" and "y" does not.
		assertEquals("", TestUtils.testFiller(t, 0, 0, 0, "x", false));
		assertEquals("item (1, 0) in the appended table is: 3, and is supposed to be a Numeric filler. "
				+ "But the Numeric filler is set to0", TestUtils.testFiller(t, 1, 0, 0, "x", false));
		assertEquals("", TestUtils.testFiller(t, 0, 1, 0, "x", false));
		assertEquals("item (1, 1) in the appended table is: y, and is supposed to be a String filler. "
				+ "But the String filler is set tox", TestUtils.testFiller(t, 1, 1, 0, "x", false));

		// A cell matched against itself passes.
		assertEquals("", TestUtils.testMatch(t, 0, 1, "dest", t, 0, 1, "src", "x"));
		// The src cell (0, 2) is missing while the dest cell (0, 1) is not, and both lines of the
		// report are returned together.
		assertEquals("item (0, 2) in the src table is missing, while item (0, 1) in the dest table is not missing.\n"
				+ "item (0, 2) in the src table is: y, but item (0, 1) in the dest talbe is: x\n",
				TestUtils.testMatch(t, 0, 1, "dest", t, 0, 2, "src", "y"));
		// testMissing passes only when the cell is missing: (0, 2) is, (0, 0) is not.
		assertEquals("", TestUtils.testMissing(t, 0, 2, "t"));
		assertEquals("item (0, 0) in the t table is not missing, but is supposed to be!\n", TestUtils.testMissing(t, 0, 0, "t"));
	}
}
