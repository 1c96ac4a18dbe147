// Stand-in for the BJCA WSecX SDK's BJCABLEWirelessInterface (Bluetooth key; not served): no member is called.
package cn.org.bjca.wsecx.interfaces;

public interface BJCABLEWirelessInterface {
}
