package unnamed;

/**
 * Boolean flag controlling log output.
 */
public class SdkConfig {
    /**
     * Mutable static flag. Left false, it keeps log output off.
     */
    public static boolean enabled = false; // default should be false
}
