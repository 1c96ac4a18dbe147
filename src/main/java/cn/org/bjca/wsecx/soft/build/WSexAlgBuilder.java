/*
 * Maps integer algorithm codes to concrete algorithm objects. For key or certificate input, it
 * picks an asymmetric implementation from the RSA modulus size. Objects built from a code already
 * have initParam applied; those chosen from bytes do not, so callers that generate keys with them
 * must call initParam first.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;

public class WSexAlgBuilder extends WSexAlgBuilderAbs {

    /**
     * Code 1 gives RSA with 1024-bit keys, 3 gives RSA with 2048-bit keys, and 2 gives SM2 with
     * 256; any other code throws error 1002.
     */
    @Override
    public IWSexAsymmAlg buildAsymm(int algType) throws WSecurityEngineException {
        IWSexAsymmAlg wSexAsymmAlg;
        switch (algType) {
            case 1:
                wSexAsymmAlg = new WSexAsymmAlgRSA1024();
                wSexAsymmAlg.initParam(algType, 1024);
                break;
            case 3:
                wSexAsymmAlg = new WSexAsymmAlgRSA2048();
                wSexAsymmAlg.initParam(algType, 2048);
                break;
            case 2:
                wSexAsymmAlg = new WSexAsymmAlgSM2();
                wSexAsymmAlg.initParam(algType, 256);
                break;
            default:
                throw new WSecurityEngineException(1002, "no match algType===" + algType);
        }
        return wSexAsymmAlg;
    }

    /**
     * Code 1 gives triple DES and 2 gives SM4, both initialised with key length 0; any other code
     * throws error 1002.
     */
    @Override
    public IWSexSymAlg buildSymm(int algType) throws WSecurityEngineException {
        IWSexSymAlg wSexSymmAlg;
        switch (algType) {
            case 1:
                wSexSymmAlg = new WSexTDESymAlg();
                wSexSymmAlg.initParam(algType, 0);
                break;
            case 2:
                wSexSymmAlg = new WSexSM4SymAlg();
                wSexSymmAlg.initParam(algType, 0);
                break;
            default:
                throw new WSecurityEngineException(1002, "no match algType===" + algType);
        }
        return wSexSymmAlg;
    }

    /**
     * Code 1 gives SHA-1 and 2 gives SHA-256; any other code throws error 1002.
     */
    @Override
    public IWSexDigestAlg buildDigest(int algType) {
        IWSexDigestAlg wSexDigestAlg;
        switch (algType) {
            case 1:
                wSexDigestAlg = new WSexSHA1Alg();
                break;
            case 2:
                wSexDigestAlg = new WSexSHA256Alg();
                break;
            default:
                throw new WSecurityEngineException(1002, "no match buildDigest algType===" + algType);
        }
        return wSexDigestAlg;
    }



    /**
     * getKeyAlg parses the bytes as an X.509 certificate and reports the modulus bit length, so a
     * 2048-bit RSA certificate yields "RSA-2048". Any other result, including "RSA-NULL" for bytes
     * that do not parse, selects SM2.
     */
    @Override
    public IWSexAsymmAlg buildAsymm(byte[] key) throws WSecurityEngineException {
        WSexAsymmAlgRSA1024 wSexAsymmAlgRSA1024 = new WSexAsymmAlgRSA1024();
        String algo = wSexAsymmAlgRSA1024.getKeyAlg(key);
        if (algo.equals("RSA-1024")) {
            return new WSexAsymmAlgRSA1024();
        } else if (algo.equals("RSA-2048")) {
            return new WSexAsymmAlgRSA2048();
        } else {
            return new WSexAsymmAlgSM2();
        }
    }

    /**
     * The string is Base64 text of the certificate bytes, decoded and passed to the byte-array
     * overload.
     */
    @Override
    public IWSexAsymmAlg buildAsymm(String cert) throws WSecurityEngineException {
        return buildAsymm(Base64.decode(cert));
    }

}
