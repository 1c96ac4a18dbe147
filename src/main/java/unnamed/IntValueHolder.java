/*
 * Holds one int fixed at construction; there is no setter.
 */
package unnamed;

public class IntValueHolder {
	private int value;

	public IntValueHolder(int value) {
		super();
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
