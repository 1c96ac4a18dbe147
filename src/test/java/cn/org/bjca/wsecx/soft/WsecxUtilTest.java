package cn.org.bjca.wsecx.soft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Base64;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class WsecxUtilTest {

    /** SERVER_CERT of XSS.config in the signature SDK's assets/XSS.data. */
    private static String serverCert() throws Exception {
        ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("XSS.data"));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.getName().equals("XSS.config")) {
                Properties config = new Properties();
                config.load(zip);
                return config.getProperty("SERVER_CERT");
            }
        }
        throw new AssertionError("no XSS.config");
    }

    @Test
    public void pubKeyEncryptOfXssServerCertDecryptsWithItsKeyAndCertInfoReadsItsFields() throws Exception {
        String certB64 = serverCert();
        InputStream pem = getClass().getResourceAsStream("/xss/server_key.pem");
        PrivateKeyInfo keyInfo = (PrivateKeyInfo) new PEMParser(new InputStreamReader(pem)).readObject();

        WsecxUtil util = new WsecxUtil();
        util.init(RuntimeEnvironment.getApplication(), "SoftWirelessImpl");
        byte[] sessionKey = "0123456789abcdefghijklmn".getBytes();
        String encKey = util.pubKeyEncrypt(certB64, sessionKey);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, new JcaPEMKeyConverter().getPrivateKey(keyInfo));
        assertArrayEquals(sessionKey, rsa.doFinal(Base64.getDecoder().decode(encKey)));
        assertEquals("0FDFF65C65C93F61A4B5CD13392036737AA015DD", util.getCertInfo(certB64, 2));
        assertEquals("XSS Test", util.getCertInfo(certB64, 14));
        assertEquals("XSS Test Server", util.getCertInfo(certB64, 17));
    }
}
