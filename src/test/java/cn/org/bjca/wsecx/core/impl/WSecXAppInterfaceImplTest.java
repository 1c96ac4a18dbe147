/*
 * Exercises the software security engine's app interface end to end. setUp initialises the device
 * with a PIN and logs in. Each signing test makes a key pair in a container, certifies it with a
 * throwaway RSA CA built with Bouncy Castle, and imports the certificate. The signatures returned
 * are then parsed with Bouncy Castle or checked with the engine's own verify. The symmetric tests
 * need no container: they compare fixed ciphertext prefixes and then decrypt back.
 */
package cn.org.bjca.wsecx.core.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

@RunWith(RobolectricTestRunner.class)
public class WSecXAppInterfaceImplTest {

    private static final byte[] DATA = "contract text".getBytes();

    private IWSecurityEngine engine;
    private WSecXAppInterface app;

    @Before
    public void setUp() {
        engine = WSecurityEnginePackage.getInstance(RuntimeEnvironment.getApplication(), "SoftWirelessImpl");
        // The device is initialised with the same PIN that login uses next. Login returns 0 on
        // success, and the app interface is loaded after it.
        engine.loadWSecXDevicePinInterface().initDevice(null, null, "123456", 10);
        assertEquals(0, engine.login("123456"));
        app = engine.loadWSecXAppInterface();
    }

    /** A key pair made in the container, and its certificate from a test CA the SDK supports, imported. */
    private String newCertifiedContainer(int algType) throws Exception {
        WSecXCertContainerInterface container = engine.loadWSecXCertContainerInterface();
        assertEquals(1, container.generateKeyPair("alice", algType));
        byte[] pub = Base64.decode(container.exportPubKey("alice", 2));
        // Algorithm type 2 gets an SM2 key on sm2p256v1 and any other type an RSA key. For SM2 the
        // exported key is the bare 64-byte point, so the 0x04 prefix is added to form a valid
        // SubjectPublicKeyInfo.
        SubjectPublicKeyInfo spki = algType == 2
                ? new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1),
                        Arrays.concatenate(new byte[]{0x04}, pub))
                : new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), pub);
        // A fresh RSA pair is made on each call. Here it only signs the certificate so the
        // container will accept the import.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair ca = generator.generateKeyPair();
        byte[] cert = new X509v3CertificateBuilder(new X500Name("CN=BJCA TEST CA"), BigInteger.TEN, new Date(0),
                new Date(4102444800000L), new X500Name("CN=alice"), spki)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())).getEncoded();
        assertEquals(1, container.importCertificate(cert, 2));
        return Base64.encode(cert);
    }

    @Test
    public void rsaSignatureVerifiesOnlyForItsData() throws Exception {
        String cert = newCertifiedContainer(1);

        byte[] signature = Base64.decode(app.signData(DATA, 2, false));

        assertTrue(app.verifySignedData(cert, DATA, signature, false));
        assertFalse(app.verifySignedData(cert, "other text".getBytes(), signature, false));
    }

    @Test
    public void sm2SignatureVerifiesInDerAndRawFormOnlyForItsData() throws Exception {
        String cert = newCertifiedContainer(2);

        // a signature with a half below 2^248: as raw r||s it must still be read as an unsigned 32-byte integer
        byte[] signature;
        byte[] raw;
        // Signing repeats until r or s, written as 32 unsigned bytes, begins with a zero byte
        // followed by a byte of 0x7F or less (a non-negative Java byte). The loop keeps going
        // while neither half qualifies, so it may sign many times.
        do {
            signature = Base64.decode(app.signData(DATA, 2, false));
            ASN1Sequence rs = ASN1Sequence.getInstance(signature);
            raw = Arrays.concatenate(
                    BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(rs.getObjectAt(0)).getValue()),
                    BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(rs.getObjectAt(1)).getValue()));
        } while (!(raw[0] == 0 && raw[1] >= 0) && !(raw[32] == 0 && raw[33] >= 0));

        assertTrue(app.verifySignedData(cert, DATA, signature, false));
        // The same verify call must accept the 64-byte r||s form built above as well as the DER
        // sequence.
        assertTrue(app.verifySignedData(cert, DATA, raw, false));
        assertFalse(app.verifySignedData(cert, "other text".getBytes(), signature, false));
    }

    @Test
    public void sm2Pkcs7SignedDataNamesTheSm2SignatureAlgorithmAndItsSignatureVerifies() throws Exception {
        String cert = newCertifiedContainer(2);

        // The PKCS#7 blob is unwrapped as ContentInfo, then SignedData, then its first SignerInfo.
        // The signer's OID is compared with a fixed value. Its encrypted digest is passed to the
        // plain verify over DATA, so it must be a signature over the data itself.
        ContentInfo p7 = ContentInfo.getInstance(Base64.decode(app.signSignedDataPkcs7(DATA, cert, 3)));
        SignerInfo signer = SignerInfo.getInstance(SignedData.getInstance(p7.getContent()).getSignerInfos().getObjectAt(0));

        assertEquals("1.2.156.10197.1.501", signer.getDigestEncryptionAlgorithm().getAlgorithm().getId());
        assertTrue(app.verifySignedData(cert, DATA, signer.getEncryptedDigest().getOctets(), false));
    }

    @Test
    public void sm2CertificateRequestIsSignedByTheContainersKeyPair() throws Exception {
        WSecXCertContainerInterface container = engine.loadWSecXCertContainerInterface();
        assertEquals(1, container.generateKeyPair("bob", 2));

        PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.decode(container.genP10CertRequest("bob", "CN=bob", 2)));

        // The request's bit string starts with the 0x04 point prefix, so bytes 1 to 64 must equal
        // the exported key. The signature check then uses that same public key with the Bouncy
        // Castle provider.
        assertArrayEquals(Base64.decode(container.exportPubKey("bob", 2)), Arrays.copyOfRange(p10.getSubjectPublicKeyInfo().getPublicKeyData().getBytes(), 1, 65));
        assertTrue(p10.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(new BouncyCastleProvider()).build(p10.getSubjectPublicKeyInfo())));
    }

    @Test
    public void tripleDesEcbMatchesSp80067VectorAndDecryptsBack() {
        byte[] key = Hex.decode("0123456789ABCDEF23456789ABCDEF01456789ABCDEF0123");
        byte[] plain = "The qufck brown fox jump".getBytes();

        byte[] cipher = Base64.decode(app.symmEncryptData(plain, key, 1, 0, null));

        // Only the first 24 bytes, the three 8-byte blocks of the 24-byte plaintext, are compared,
        // so any padding after them is outside the check. Decryption must still return the
        // plaintext.
        assertArrayEquals(Hex.decode("A826FD8CE53B855FCCE21C8112256FE668D5C05DD9B6B900"), Arrays.copyOfRange(cipher, 0, 24));
        assertArrayEquals(plain, Base64.decode(app.symmDecryptData(cipher, key, 1, 0, null)));
    }

    @Test
    public void sm4EcbMatchesGmtVectorAndCbcDecryptsBack() {
        byte[] key = Hex.decode("0123456789abcdeffedcba9876543210");

        // The key doubles as the 16-byte plaintext, so one block of ciphertext is compared before
        // decrypting back.
        byte[] cipher = Base64.decode(app.symmEncryptData(key, key, 2, 0, null));
        assertArrayEquals(Hex.decode("681edf34d206965e86b3e94f536e4246"), Arrays.copyOfRange(cipher, 0, 16));
        assertArrayEquals(key, Base64.decode(app.symmDecryptData(cipher, key, 2, 0, null)));

        byte[] iv = new byte[16];
        // Mode 1 takes the IV. The same array goes to both encrypt and decrypt, so the round trip
        // must return DATA.
        byte[] cbc = Base64.decode(app.symmEncryptData(DATA, key, 2, 1, iv));
        assertArrayEquals(DATA, Base64.decode(app.symmDecryptData(cbc, key, 2, 1, iv)));
    }
}
