/*
 * Checks the modules of the test package by firing them through Host.run and matching their
 * printed text exactly. TestJava is run through its main instead. For CreateUniformDistribution,
 * the test checks the file it writes.
 */
package ncsa.d2k.modules.projects.vered.test;

import static ncsa.d2k.modules.projects.vered.Host.fill;
import static ncsa.d2k.modules.projects.vered.Host.loadTypes;
import static ncsa.d2k.modules.projects.vered.Host.run;
import static ncsa.d2k.modules.projects.vered.Host.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import ncsa.d2k.modules.core.datatype.table.Table;
import ncsa.d2k.modules.core.datatype.table.sparse.SparseExampleTable;
import ncsa.d2k.modules.projects.vered.qa.CreateSparseTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestModulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Column 1 holds one value, so row 1 is missing there and prints as empty.
	 */
	private final Table withMissing = table(new int[] {1, 2}, new String[] {"a"});

	@Test
	public void hasMissingValuesReportsOnlyTheShortStringColumnAndPassesTheTableOn() throws Exception {
		CreateSparseTable create = new CreateSparseTable();
		run(create);
		HasMissingValues missing = new HasMissingValues();
		// Every declared input and output type name must resolve to a loadable class.
		loadTypes(missing.getInputTypes(), missing.getOutputTypes());
		String out = run(missing, create.getOutput(0));
		assertEquals("column indexed 0 and labeled int column has no missing values\n"
				+ "column indexed 1 and labeled double column has no missing values\n"
				+ "column indexed 2 and labeled string column has missing values\n", out);
		// The module hands on the very table it was given.
		assertSame(create.getOutput(0), missing.getOutput(0));
	}

	@Test
	public void testJavaTurnsEachWhitespaceIntoASpace() {
		// Captures stdout around main the same way Host.run does for modules.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			TestJava.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("space , tab , newline , slash R \n", buf.toString());
	}

	@Test
	public void createUniformDistributionWritesTenThousandValuesInRange() throws Exception {
		File file = new File(tmp.getRoot(), "uniform.txt");
		CreateUniformDistribution module = new CreateUniformDistribution();
		module.setMin(2);
		module.setMax(5);
		// The file path is the module's only input. The file must hold a "column1" label line and
		// a "double" type line, then 10000 values, each at least 2 and below 5.
		run(module, file.getPath());
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals("column1", lines.get(0));
		assertEquals("double", lines.get(1));
		assertEquals(10002, lines.size());
		for (String line : lines.subList(2, lines.size())) {
			double d = Double.parseDouble(line);
			assertTrue(line, d >= 2 && d < 5);
		}
	}

	@Test
	public void testAttributeConstructionPrintsLabelsAndCells() throws Exception {
		// Each label and each cell is followed by a tab, and the missing cell at (1, 1) prints as
		// empty.
		assertEquals("\n\nthe table's content:\n\nc0\tc1\t\n1\ta\t\n2\t\t\n",
				run(new TestAttributeConstruction(), withMissing));
	}

	@Test
	public void testChooseAttributeTypesPrintsNominalAndScalar() throws Exception {
		// The int column reads as scalar and not nominal; the string column reads the other way
		// round.
		assertEquals("column no. 0 is nominal - false\ncolumn no. 0 is scalar - true\n\n"
				+ "column no. 1 is nominal - true\ncolumn no. 1 is scalar - false\n\n",
				run(new TestChooseAttributeTypes(), withMissing));
	}

	@Test
	public void testChooseAttributePrintsInputAndOutputLabels() throws Exception {
		SparseExampleTable t = fill(new SparseExampleTable(), new int[] {1}, new int[] {2}, new int[] {3});
		// Input features are printed in the order given (c2, then c0), not in column order.
		t.setInputFeatures(new int[] {2, 0});
		t.setOutputFeatures(new int[] {1});
		assertEquals("input column no. 0: c2\ninput column no. 1: c0\noutput column no. 0: c1\n",
				run(new TestChooseAttribute(), t));
	}
}
