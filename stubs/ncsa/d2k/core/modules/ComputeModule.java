/*
 * Stand-in for the workflow host framework, which is not to be had: it holds what the host hands a
 * module and what the module hands on, so that whoever plays the host can fire the module.
 */
package ncsa.d2k.core.modules;

import java.util.HashMap;

public abstract class ComputeModule {
	private final HashMap<Integer, Object> inputs = new HashMap<Integer, Object>();
	private final HashMap<Integer, Object> outputs = new HashMap<Integer, Object>();
	private String alias;

	/** @return the object the host handed to input index. */
	protected Object pullInput(int index) {
		return inputs.get(index);
	}

	/** Keeps o as output index; a later push to the same index replaces it. */
	protected void pushOutput(Object o, int index) {
		outputs.put(index, o);
	}

	/** @return the name the host gave this module, else its module name. */
	public String getAlias() {
		return alias != null ? alias : getModuleName();
	}

	public String getModuleName() {
		return getClass().getSimpleName();
	}

	/** Called by the host before the module's first firing. */
	public void beginExecution() {
	}

	public void endExecution() {
	}

	protected abstract void doit() throws Exception;

	/** Host side: hands o to input index. */
	public void setInput(Object o, int index) {
		inputs.put(index, o);
	}

	/** Host side: the object last pushed to output index. */
	public Object getOutput(int index) {
		return outputs.get(index);
	}

	/** Host side: the name this module goes by in the itinerary. */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/** Host side: fires the module once. */
	public void execute() throws Exception {
		doit();
	}
}
