// Stand-in for the BJCA WSecX SDK's WSecXCounterSignerInterface (not served): the members its callers use.
package cn.org.bjca.wsecx.outter;

import android.content.pm.PackageInfo;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import cn.org.bjca.wsecx.core.impl.ContainerRecord;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.io.IOException;

public interface WSecXCounterSignerInterface {
    public boolean hasCounterSignature(PackageInfo packageInfo) throws WSecurityEngineException;
    public boolean verifySignature(PackageInfo packageInfo) throws WSecurityEngineException;
    public void setConfig(ContainerConfig config);
    public ContainerConfig getConfig();
    public ContainerRecord hasCopyrightSignature(PackageInfo packageInfo) throws WSecurityEngineException;
    public ContainerRecord hasCopyrightSignature(byte[] certRSA) throws WSecurityEngineException;
    public ContainerRecord hasCopyrightSignature(String sourceDir) throws WSecurityEngineException;
    public boolean verifyCopyrightSignature(PackageInfo packageInfo) throws WSecurityEngineException;
    public boolean verifyCopyrightSignature(PackageInfo packageInfo, byte[] certRSA, String cerpBase64) throws WSecurityEngineException;
    public String getSignCert(byte[] certRSA);
    public String getDigestAlgOID(byte[] certRSA) throws IOException;
}
