package cn.org.bjca.wsecx.soft.cert;

import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.db.DBData;

import java.io.IOException;
import java.util.HashMap;

/**
 * Each container holds records addressed by a numeric type; the implementation stores that type as
 * its decimal string.
 */
public interface ICertContainer {
    /**
     * 根据秘钥容器用户编号返回其容器包含的证书信息
     * @param usercode
     * @param type
     * @throws IOException
     */
    DBData getCert(String usercode, int type) throws IOException;

    /**
     * 将证书保存到秘钥容器中
     * @throws IOException
     */
    boolean saveCertificate(String usercode, int type, byte[] certByteStr) throws IOException;

    /**
     * 更新私钥
     * @param usercode
     * @param type
     * @param keyByteStr
     * @throws IOException
     */
    boolean updatePrivateKey(String usercode,int type,byte[] keyByteStr)throws IOException;

    /**
     * 返回所有密钥列表
     */
    HashMap<String,Integer> getKeyList();

    /**
     * 导入P12证书
     * @param usercode
     * @param certKey
     * @throws IOException
     */
    boolean saveP12(String usercode, CertKey certKey) throws IOException;
    /**
     * Replaces all records in the container with the given signing and encryption certificates; a
     * null certificate is skipped.
     */
    boolean saveContainer(String containerName, byte[] signCert, byte[] cryptCert) throws IOException;

    /**
     * 重置记录，可以用于删除所有记录
     */
    void resetCertsRecord();

    /**
     * 模糊删除
     */
    void resetCertsRecord(String keyComment);
}
