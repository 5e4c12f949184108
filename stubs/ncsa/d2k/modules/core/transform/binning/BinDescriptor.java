/*
 * Stand-in for the host's table library: one bin, named, of one column.
 */
package ncsa.d2k.modules.core.transform.binning;

public class BinDescriptor {
	public String name;
	public int column_number;

	public BinDescriptor(int column_number, String name) {
		this.column_number = column_number;
		this.name = name;
	}
}
