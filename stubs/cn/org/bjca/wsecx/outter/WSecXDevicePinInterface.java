// Stand-in for the BJCA WSecX SDK's WSecXDevicePinInterface (not served): the members its callers use.
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public interface WSecXDevicePinInterface {
    public int modifyUserPin(String oldUserPin, String newUserPin) throws WSecurityEngineException;
    public int modifyAdminPin(String oldAdminPin, String newAdminPin);
    public int unLockDevice(String aid, String adminPin) throws WSecurityEngineException;
    public int initDevice(String aid, String adminPin, String userPin, int ucRetryCount) throws WSecurityEngineException;
    public int deleteContainer(String aid) throws WSecurityEngineException;
}
