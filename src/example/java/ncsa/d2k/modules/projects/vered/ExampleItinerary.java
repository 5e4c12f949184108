/*
 * Runs one itinerary by hand. A CreateSparseTable module is fired, and its output 0 becomes the
 * input of HasMissingValues. That module's output 0 is then handed to three more modules. Every
 * module is fired through fire, so each one gets the same begin, execute and end order.
 */
package ncsa.d2k.modules.projects.vered;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.modules.projects.vered.qa.CompareTables;
import ncsa.d2k.modules.projects.vered.qa.CreateSparseTable;
import ncsa.d2k.modules.projects.vered.test.HasMissingValues;
import ncsa.d2k.modules.projects.vered.test.TestAttributeConstruction;
import ncsa.d2k.modules.projects.vered.test.TestChooseAttributeTypes;

/**
 * Plays the workflow host for one itinerary: CreateSparseTable's table goes to HasMissingValues,
 * whose output goes to TestAttributeConstruction, TestChooseAttributeTypes and to both inputs of
 * CompareTables.
 */
public class ExampleItinerary {
	public static void main(String[] args) throws Exception {
		CreateSparseTable create = new CreateSparseTable();
		fire(create);
		HasMissingValues missing = new HasMissingValues();
		missing.setInput(create.getOutput(0), 0);
		fire(missing);
		Object table = missing.getOutput(0);

		TestAttributeConstruction content = new TestAttributeConstruction();
		content.setInput(table, 0);
		fire(content);
		TestChooseAttributeTypes types = new TestChooseAttributeTypes();
		types.setInput(table, 0);
		fire(types);
		CompareTables compare = new CompareTables();
		compare.setInput(table, 0);
		// The same table object goes to both inputs, so CompareTables compares a table against
		// itself.
		compare.setInput(table, 1);
		fire(compare);
	}

	/**
	 * Fires a module once in the order the host uses: beginExecution, then execute, then
	 * endExecution.
	 */
	private static void fire(ComputeModule module) throws Exception {
		module.beginExecution();
		module.execute();
		module.endExecution();
	}
}
