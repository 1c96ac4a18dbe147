/*
 * Exposes a fixed version string as a compile-time constant.
 */
package belletec.libraries;

public class LibVersion {
	public final static String v_Cordova = "3.7.1";
}
