package cn.org.bjca.wsecx.soft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class WsecxUtilTest {

    @Test
    public void pubKeyEncryptDecryptsWithTheCertificatesKeyAndCertInfoReadsItsFields() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("C=CN, O=Test Org, CN=BJCA");
        byte[] cert = new JcaX509v3CertificateBuilder(name, new BigInteger("0FDFF65C65C93F61", 16),
                new Date(0), new Date(4102444800000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
        String certB64 = Base64.getEncoder().encodeToString(cert);

        WsecxUtil util = new WsecxUtil();
        util.init(RuntimeEnvironment.getApplication(), "SoftWirelessImpl");
        byte[] sessionKey = "0123456789abcdefghijklmn".getBytes();
        String encKey = util.pubKeyEncrypt(certB64, sessionKey);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(sessionKey, rsa.doFinal(Base64.getDecoder().decode(encKey)));
        assertEquals("0FDFF65C65C93F61", util.getCertInfo(certB64, 2));
        assertEquals("BJCA", util.getCertInfo(certB64, 8));
        assertEquals("Test Org", util.getCertInfo(certB64, 14));
    }
}
