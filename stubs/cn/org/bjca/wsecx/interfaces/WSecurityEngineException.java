// Stand-in for the BJCA WSecX SDK's WSecurityEngineException (not served): unchecked, as the SDK's code throws it undeclared.
package cn.org.bjca.wsecx.interfaces;

public class WSecurityEngineException extends RuntimeException {

    private final int errorCode;

    public WSecurityEngineException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public WSecurityEngineException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
