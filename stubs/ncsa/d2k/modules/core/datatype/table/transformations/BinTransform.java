/*
 * Stand-in for the host's table library: the bins a binning module made.
 */
package ncsa.d2k.modules.core.datatype.table.transformations;

import ncsa.d2k.modules.core.transform.binning.BinDescriptor;

public class BinTransform {
	private final BinDescriptor[] bins;

	public BinTransform(BinDescriptor[] bins) {
		this.bins = bins;
	}

	public BinDescriptor[] getBinDescriptors() {
		return bins;
	}
}
