/*
 * Checks the arguments of PIN, unlock, initialise and delete requests, then forwards each one to
 * the wireless interface given at construction and returns its result code unchanged. Rejected
 * arguments raise WSecurityEngineException with code 1020. initDevice also reads the device type
 * from the shared ContainerConfig to decide whether the device is called at all.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public class WSecXDevicePinInterfaceImpl implements WSecXDevicePinInterface {

    private BJCAWirelessInterface wirelessInterface;
    private ContainerConfig containerConfig;

    public WSecXDevicePinInterfaceImpl(BJCAWirelessInterface wirelessInterface, ContainerConfig containerConfig) {
        this.wirelessInterface = wirelessInterface;
        this.containerConfig = containerConfig;
    }

    @Override
    public int modifyUserPin(String oldUserPin, String newUserPin) throws WSecurityEngineException {
        if (oldUserPin == null || newUserPin == null) {
            // Either PIN being null stops the call before the device is reached; both values go
            // into the message.
            throw new WSecurityEngineException(1020, newUserPin + "参数输入为空 oldUserPin" + oldUserPin);
        }
        return wirelessInterface.modifyUserPin(oldUserPin, newUserPin);
    }

    @Override
    public int modifyAdminPin(String oldAdminPin, String newAdminPin) {
        if (oldAdminPin == null || newAdminPin == null) {
            throw new WSecurityEngineException(1020, oldAdminPin + "参数输入为空 newAdminPin" + newAdminPin);
        }
        return wirelessInterface.modifyAdminPin(oldAdminPin, newAdminPin);
    }

    @Override
    public int unLockDevice(String aid, String adminPin) throws WSecurityEngineException {
        // The aid and the admin PIN are both required before the unlock request is forwarded.
        if (aid == null || adminPin == null) {
            throw new WSecurityEngineException(1020, "unLockDevice参数输入为空 userPin" + adminPin);
        }
        return wirelessInterface.unLockDevice(aid, adminPin);
    }

    @Override
    public int initDevice(String aid, String adminPin, String userPin, int ucRetryCount) throws WSecurityEngineException {
        // Only userPin is null-checked here; aid and adminPin are forwarded as given.
        if (userPin == null) {
            throw new WSecurityEngineException(1020, adminPin + "initDevice参数输入为空 userPin" + userPin);
        }
        // The retry count must be at least 1, so 0 or a negative value is rejected with 1020.
        if (ucRetryCount < 1) {
            throw new WSecurityEngineException(1020, aid + "initDevice参数错误retryNum：" + ucRetryCount);
        }
        // device types 1 and 2 are not initialised here
        if (containerConfig.getDeviceType() == 1
                || containerConfig.getDeviceType() == 2) {
            // The argument checks above still run first, so a type-1 device with retry count 0
            // throws rather than returning 1.
            return 1;
        } else {
            return wirelessInterface.initDevice(aid, adminPin, userPin, ucRetryCount);
        }
    }

    @Override
    public int deleteContainer(String aid) throws WSecurityEngineException {
        // A null aid is rejected before the delete request reaches the device.
        if (aid == null) {
            throw new WSecurityEngineException(1020, "deleteContainer参数输入为空");
        }
        return wirelessInterface.deleteContainer(aid);
    }

}
