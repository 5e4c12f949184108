package ncsa.d2k.modules.projects.vered;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import ncsa.d2k.core.modules.ComputeModule;
import ncsa.d2k.modules.core.datatype.table.sparse.SparseMutableTable;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.AbstractSparseColumn;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.SparseDoubleColumn;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.SparseIntColumn;
import ncsa.d2k.modules.core.datatype.table.sparse.columns.SparseStringColumn;

/** Plays the host in tests: builds tables, hands a module its inputs and fires it. */
public class Host {
	/** Fills t with one column per array (int[], double[] or String[]), labelled c0, c1, ... */
	public static <T extends SparseMutableTable> T fill(T t, Object... cols) {
		AbstractSparseColumn[] c = new AbstractSparseColumn[cols.length];
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] instanceof int[])
				c[i] = new SparseIntColumn((int[]) cols[i]);
			else if (cols[i] instanceof double[])
				c[i] = new SparseDoubleColumn((double[]) cols[i]);
			else
				c[i] = new SparseStringColumn((String[]) cols[i]);
			c[i].setLabel("c" + i);
		}
		t.addColumns(c);
		return t;
	}

	public static SparseMutableTable table(Object... cols) {
		return fill(new SparseMutableTable(), cols);
	}

	/** Loads each declared type by name, as the host does to match a module's connections. */
	public static void loadTypes(String[]... types) throws ClassNotFoundException {
		for (String[] ts : types)
			for (String type : ts)
				Class.forName(type);
	}

	/** Hands the inputs to m, fires it as the host does and returns what it printed. */
	public static String run(ComputeModule m, Object... inputs) throws Exception {
		for (int i = 0; i < inputs.length; i++)
			m.setInput(inputs[i], i);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			m.beginExecution();
			m.execute();
			m.endExecution();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}
}
