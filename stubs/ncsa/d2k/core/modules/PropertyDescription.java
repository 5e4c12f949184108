/*
 * Stand-in for the workflow host framework: describes one property a module shows the user.
 */
package ncsa.d2k.core.modules;

public class PropertyDescription {
	private final String name;
	private final String displayName;
	private final String description;

	public PropertyDescription(String name, String displayName, String description) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
	}
}
