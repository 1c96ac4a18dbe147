// Stand-in for the BJCA WSecX SDK's obfuscated RSA digest signer (cn.org.bjca.wsecx.core.crypto.f.a, not served):
// PKCS#1 v1.5 signatures over a DigestInfo, on BouncyCastle, for data given whole or already hashed.
package cn.org.bjca.wsecx.core.crypto.signers;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.util.Arrays;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RSADigestSigner {

    private final Digest digest;
    private final AlgorithmIdentifier algId;
    private final AsymmetricBlockCipher rsa = new PKCS1Encoding(new RSABlindedEngine());
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public RSADigestSigner(Digest digest) {
        this.digest = digest;
        this.algId = new AlgorithmIdentifier(digest.getDigestSize() == 20
                ? OIWObjectIdentifiers.idSHA1 : NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
    }

    public void init(boolean forSigning, CipherParameters param) {
        rsa.init(forSigning, param);
        data.reset();
    }

    public void update(byte[] in, int off, int len) {
        data.write(in, off, len);
    }

    /** Signs what update gave; hashed: it is the digest already. */
    public byte[] generateSignature(boolean hashed) throws CryptoException, DataLengthException {
        byte[] info = encode(hashed ? data.toByteArray() : hash(data.toByteArray()));
        return rsa.processBlock(info, 0, info.length);
    }

    /** The DER DigestInfo of the digest of in. */
    public byte[] derHash(byte[] in) {
        return encode(hash(in));
    }

    public boolean verifySignature(byte[] signature, boolean hashed) {
        try {
            byte[] sig = rsa.processBlock(signature, 0, signature.length);
            byte[] expected = encode(hashed ? data.toByteArray() : hash(data.toByteArray()));
            return Arrays.constantTimeAreEqual(sig, expected);
        } catch (Exception e) {
            return false;
        }
    }

    private byte[] hash(byte[] in) {
        digest.reset();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    private byte[] encode(byte[] hash) {
        try {
            return new DigestInfo(algId, hash).getEncoded("DER");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
