/*
 * Mutable holder for a single int value, 0 until set.
 */
package unnamed;

public class IntValueBean {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
}
