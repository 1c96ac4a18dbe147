// Stand-in for the BJCA WSecX SDK's ConnectionDevice (bound Bluetooth key; not served): the members its callers use.
package cn.org.bjca.wsecx.interfaces;

public interface ConnectionDevice {
    String getAlias();

    String getCert();
}
