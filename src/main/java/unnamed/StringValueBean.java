/*
 * Mutable holder for a single String value, null until set.
 */
package unnamed;

public class StringValueBean {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
