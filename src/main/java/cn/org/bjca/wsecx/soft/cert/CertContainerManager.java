/*
 * Stores certificates and keys in named storage spaces, one per container, each reached by adding
 * the BJCACT_ prefix to the caller's container name through encRecordName. Inside a space, each
 * record is tagged with a type string made from a key type or key use number, and its data is a
 * CertKey serialized by CertKeyBuild. Update methods decode that data, change one field, re-encode
 * it and write it back under the record's id. Each method opens its own SpaceStore for the work,
 * and the class keeps only the Context between calls. The listing and reset methods first list all
 * spaces through a context-only SpaceStore and then filter them by the prefix.
 */
package cn.org.bjca.wsecx.soft.cert;

import android.content.Context;

import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.bean.CertKeyBuild;
import cn.org.bjca.wsecx.soft.db.DBData;
import cn.org.bjca.wsecx.soft.db.SpaceStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 容器管理类
 */

public class CertContainerManager implements ICertContainer{

    /**
     * Prefix that marks a space as a certificate container: encRecordName adds it, and getKeyList
     * and resetCertsRecord(String) keep only spaces that start with it.
     */
    private static final String Container_TABLE_FLAG = "BJCACT_";
    /**
     * getKeyList splits on this to cut the container name back out of a space name: BJCACT_alice
     * splits to [BJCACT, alice] and yields alice, but a name that itself contains an underscore,
     * such as BJCACT_a_b, yields only a.
     */
    private static final String Container_TABLE_SPLIT = "_";



    /**
     * Passed to every SpaceStore this class creates.
     */
    private Context context;


    public CertContainerManager(Context context){
        this.context = context;
    }


    @Override
    public DBData getCert(String containerName, int certType) throws IOException {

        // The caller's name is mapped to its space name first, so getCert("alice", 1) looks in
        // space BJCACT_alice for the record of type "1".
        containerName = encRecordName(containerName);
        SpaceStore db4o = new SpaceStore(containerName, context, false);
        // Returns whatever findRecordByType yields; the other methods treat null from it as
        // meaning no record of that type exists.
        DBData data = db4o.findRecordByType("" + certType);
        db4o.closeSpace();

        return data;
    }

    @Override
    public boolean saveCertificate(String containerName, int certType, byte[] certificate) throws IOException {
        // Blank or whitespace-only names and null or empty certificates are rejected with false
        // before any space is opened.
        if (containerName == null || containerName.trim().length() == 0) {
            return false;
        }

        if (certificate == null || certificate.length == 0) {
            return false;
        }

        containerName = encRecordName(containerName);
        SpaceStore db4o = new SpaceStore(containerName, context, true);
        // Only an existing record of this type is changed: when none exists, nothing is written
        // and the method returns false, so the record has to be created first by saveP12 or
        // saveContainer.
        DBData data = db4o.findRecordByType("" + certType);
        if (data != null) {
            // The stored bytes are decoded into a CertKey so that only its certificate field is
            // replaced; the private key and the other fields survive the rewrite.
            CertKey cert = CertKeyBuild.getCert(data.getData());
            cert.setCert(certificate);
            data.setData(CertKeyBuild.getByteCert(cert));
            db4o.updateRecord(data.getId(), data);
        }
        db4o.closeSpace();
        return data != null;
    }

    @Override
    public boolean updatePrivateKey(String containerName, int keyType, byte[] PrivateKey) throws IOException {

        if (containerName == null || containerName.trim().length() == 0) {
            return false;
        }
        if (PrivateKey == null || PrivateKey.length == 0) {
            return false;
        }

        containerName = encRecordName(containerName);
        SpaceStore ds =  new SpaceStore(containerName,this.context,false);

        // Works like saveCertificate but replaces the private key field of the CertKey stored
        // under this type, and returns false when no such record exists.
        DBData data = ds.findRecordByType("" + keyType);
        if(data != null){
            CertKey cert = CertKeyBuild.getCert(data.getData());
            cert.setPriKey(PrivateKey);
            data.setData(CertKeyBuild.getByteCert(cert));
            ds.updateRecord(data.getId(), data);
            ds.closeSpace();
            return true;
        }
        return false;
    }

    @Override
    public HashMap<String, Integer> getKeyList() {
        // Maps each container name, with its prefix removed, to the number of records in its
        // space; a space holding a sign record and a crypt record counts 2.
        HashMap<String, Integer> retval = new HashMap<String, Integer>();
        SpaceStore ds =  new  SpaceStore(this.context);
        List<String> spaceNames = ds.listSpaces();

        for(String spaceName : spaceNames) {
            if(spaceName.startsWith(Container_TABLE_FLAG)) {
                ds = new SpaceStore(spaceName, this.context, false);
                HashMap<Integer, DBData> spaces = ds.listRecords();
                int number = spaces.size();
                retval.put(spaceName.split(Container_TABLE_SPLIT)[1], number);
                ds.closeSpace();
            }
        }
        return retval;
    }

    @Override
    public boolean saveP12(String containerName, CertKey cert) throws IOException {
        if (containerName == null || containerName.trim().length() == 0) {
            return false;
        }
        if (cert == null) {
            return false;
        }

        containerName = encRecordName(containerName);
        SpaceStore db4o = new SpaceStore(containerName, context, true);
        // Unlike saveCertificate, this inserts or updates, keyed by the CertKey's own key use: a
        // missing record is inserted, an existing one is overwritten whole, and the result is true
        // either way.
        DBData data = db4o.findRecordByType("" + cert.getKeyUse());

        if (data == null) {
            byte[] byteCert = CertKeyBuild.getByteCert(cert);
            data = new DBData("" + cert.getKeyUse(), byteCert);
            db4o.insertRecord(data);
        }else{
            data.setData(CertKeyBuild.getByteCert(cert));
            db4o.updateRecord(data.getId(), data);
        }
        db4o.closeSpace();
        return true;
    }

    @Override
    public boolean saveContainer(String containerName, byte[] signCertByte, byte[] cryptCertByte) throws IOException {

        if (containerName == null || containerName.trim().length() == 0) {
            return false;
        }
        containerName = encRecordName(containerName);
        SpaceStore db4o = new SpaceStore(containerName, context, true);
        // Every existing record in the space is removed first, so the container ends up holding
        // only the certificates passed in; passing two nulls leaves it empty but still returns
        // true.
        HashMap<Integer, DBData> obtain = db4o.listRecords();
        Set<Integer> keySet = obtain.keySet();

        for (Integer key : keySet) {
            db4o.removeRecordByID(key);
        }

        if (signCertByte != null) {
            // The bytes are decoded only to read their key use for the record type; the record
            // stores the caller's original bytes unchanged.
            CertKey signCert = CertKeyBuild.getCert(signCertByte);
            db4o.insertRecord(new DBData("" + signCert.getKeyUse(), signCertByte));
        }

        if (cryptCertByte != null) {
            CertKey cryptCert = CertKeyBuild.getCert(cryptCertByte);
            db4o.insertRecord(new DBData("" + cryptCert.getKeyUse(), cryptCertByte));
        }

        db4o.closeSpace();

        return true;
    }

    private static String encRecordName(String name) {
        return Container_TABLE_FLAG + name;
    }

    @Override
    public void resetCertsRecord() {

        // Drops every space whose name contains the prefix anywhere, not only at its start, which
        // removes all containers.
        SpaceStore ds =  new  SpaceStore(this.context);
        List<String> spaceNames = ds.listSpaces();

        for(String spaceName : spaceNames) {
            if(spaceName.contains(Container_TABLE_FLAG)) {
                ds = new SpaceStore(spaceName, this.context, false);
                ds.dropSpace(spaceName);
                ds.closeSpace();
            }
        }
    }

    @Override
    public void resetCertsRecord(String keyComment) {
        SpaceStore ds =  new  SpaceStore(this.context);
        List<String> spaceNames = ds.listSpaces();

        for(String spaceName : spaceNames) {
            // keyComment is matched as a substring of the full space name, prefix included; for
            // example, "ali" drops both BJCACT_alice and BJCACT_mali.
            if(spaceName.startsWith(Container_TABLE_FLAG)) {
                // 在规划的数据库中搜索记录名称包含规定字符串的表
                if(spaceName.indexOf(keyComment) != -1) {
                    ds = new SpaceStore(spaceName, this.context, false);
                    ds.dropSpace(spaceName);
                    ds.closeSpace();
                }
            }
        }
    }
}
