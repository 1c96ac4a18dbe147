// Stand-in for the BJCA WSecX SDK's BluetoothKeyListener (not served): no member is called.
package cn.org.bjca.wsecx.interfaces;

public interface BluetoothKeyListener {
}
