package ncsa.d2k.modules.projects.vered.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ncsa.d2k.modules.projects.vered.Host;
import ncsa.d2k.modules.projects.vered.qa.CreateSparseTable;
import org.junit.Test;

public class HasMissingValuesTest {
	@Test
	public void reportsOnlyTheShortStringColumnAndPassesTheTableOn() throws Exception {
		CreateSparseTable create = new CreateSparseTable();
		Host.run(create);
		HasMissingValues missing = new HasMissingValues();
		String out = Host.run(missing, create.getOutput(0));
		assertEquals(String.format("column indexed 0 and labeled int column has no missing values%n"
				+ "column indexed 1 and labeled double column has no missing values%n"
				+ "column indexed 2 and labeled string column has missing values%n"), out);
		assertSame(create.getOutput(0), missing.getOutput(0));
	}
}
