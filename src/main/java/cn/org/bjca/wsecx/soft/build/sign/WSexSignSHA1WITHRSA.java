/*
 * Signs and verifies with SHA-1 and RSA through RSADigestSigner. sign reads the private key from a
 * custom layout of length-prefixed big integers, which the private serializers write and the
 * readers parse back in the same field order. verify instead takes the DER RSAPublicKey sequence
 * of modulus and exponent, the same bytes that getPubKeyByCert extracts from an X.509 certificate.
 * initParam records algorithm settings in the parm field, and isP12CertSupported checks a PKCS#12
 * store on its own.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.core.crypto.signers.RSADigestSigner;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.build.ParamAsymm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.util.Enumeration;

public class WSexSignSHA1WITHRSA implements IWSexSign {
	private static final String ALGSIGN = "SHA1WITHRSA";
	private static final String DISALG = "RSA";
	private ParamAsymm parm;

	/**
	 * key must be in the eight-integer private key layout read by
	 * getRSAPrivateCrtKeyParameters(ByteArrayInputStream), not PKCS#8 or PKCS#1 DER; the ui8Flag
	 * argument is not read.
	 */
	public byte[] sign(byte[] inData, byte[] key, byte[] ui8Flag, boolean undigest) throws WSecurityEngineException {
		ByteArrayInputStream ks = new ByteArrayInputStream(key);
		RSAPrivateCrtKeyParameters p1 = null;
		try {
			// If a length prefix cannot be read, the EOFException becomes code 1017; a negative
			// length prefix raises NegativeArraySizeException, which this catch does not handle.
			p1 = getRSAPrivateCrtKeyParameters(ks);
		} catch (IOException e2) {
			e2.printStackTrace();
			throw new WSecurityEngineException(1017, e2);
		}
		if (p1 == null) {
			throw new WSecurityEngineException(1012, "priateKey format error");
		}

		SHA1Digest digest = new SHA1Digest();
		RSADigestSigner signer = new RSADigestSigner(digest);
		signer.init(true, p1);

		signer.update(inData, 0, inData.length);
		byte[] signDatar = null;
		try {
			// undigest is passed to RSADigestSigner unchanged; a DataLengthException maps to code
			// 1011 and any other CryptoException to 1015, each printed first.
			signDatar = signer.generateSignature(undigest);
		} catch (DataLengthException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(1011, e);
		} catch (CryptoException e) {
			e.printStackTrace();
			throw new WSecurityEngineException(1015, e);
		}

		return signDatar;
	}

	/**
	 * Hashes with a fresh SHA-1 signer; ui8Flag is not read and no key is needed.
	 */
	public byte[] derHash(byte[] inData, byte[] ui8Flag) {
		SHA1Digest digest = new SHA1Digest();
		RSADigestSigner signer = new RSADigestSigner(digest);
		byte[] signDatar = signer.derHash(inData);
		return signDatar;
	}

	/**
	 * The cert bytes are read directly as a DER RSAPublicKey sequence (modulus, public exponent),
	 * such as the bytes getPubKeyByCert returns, and not as a full X.509 certificate.
	 */
	public boolean verify(byte[] inData, byte[] signeddata, byte[] cert, boolean isDigested) throws WSecurityEngineException {
		RSAKeyParameters pubKey = null;
		ByteArrayInputStream cs = new ByteArrayInputStream(cert);
		ASN1InputStream asn1is = new ASN1InputStream(cs);
		ASN1Sequence pub = null;
		try {
			// A top-level object that is not a sequence fails the cast with ClassCastException
			// instead of a WSecurityEngineException; read errors map to code 1017.
			pub = (ASN1Sequence) asn1is.readObject();
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WSecurityEngineException(1017, e1);
		}
		RSAPublicKeyStructure pubStr = new RSAPublicKeyStructure(pub);
		BigInteger bigM = pubStr.getModulus();
		BigInteger bigE = pubStr.getPublicExponent();
		pubKey = new RSAKeyParameters(false, bigM, bigE);

		SHA1Digest digest = new SHA1Digest();
		RSADigestSigner signer = new RSADigestSigner(digest);
		signer.init(false, pubKey);
		signer.update(inData, 0, inData.length);
		boolean veryfiData = false;

		// isDigested is handed to RSADigestSigner unchanged, as undigest is in sign.
		veryfiData = signer.verifySignature(signeddata, isDigested);
		return veryfiData;
	}

	/**
	 * Writes the public key as two records, modulus then exponent, each a 4-byte big-endian length
	 * followed by BigInteger.toByteArray's two's-complement bytes. For example, exponent 65537
	 * becomes 00 00 00 03 01 00 01, and a 2048-bit modulus takes 257 bytes because of its leading
	 * sign byte. On an IOException the method returns null.
	 */
	private byte[] getRSAKeyParameters(RSAKeyParameters para) {
		byte[] rsaKeyParameters = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			byte[] tmp = ((BigInteger) para.getModulus()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getExponent()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			rsaKeyParameters = baos.toByteArray();
			baos.close();
			dos.close();
		} catch (IOException e) {
			try {
				baos.close();
				dos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		return rsaKeyParameters;
	}

	/**
	 * Uses the same record format with eight fields in the order modulus, public exponent, private
	 * exponent, p, q, dP, dQ, qInv; the reader below depends on exactly this order, so any change
	 * must be made to both sides.
	 */
	private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters para) {
		byte[] ret = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			byte[] tmp = ((BigInteger) para.getModulus()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getPublicExponent()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getExponent()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getP()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getQ()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getDP()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getDQ()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = ((BigInteger) para.getQInv()).toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			ret = bos.toByteArray();
			bos.close();
			dos.close();
		} catch (IOException e) {
			try {
				bos.close();
				dos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		return ret;
	}

	// Reads eight length-prefixed big integers in the order written by the serializer above
	private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream bis) throws IOException {
		DataInputStream dis = new DataInputStream(bis);
		byte[] modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger mod = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger publicExponent = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger privateExponent = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger p = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger q = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger dp = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger dq = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger qinv = new BigInteger(modulus);
		dis.close();
		return new RSAPrivateCrtKeyParameters(mod, publicExponent, privateExponent, p, q, dp, dq, qinv);
	}

	/**
	 * Reads two records, modulus then exponent, into a non-private key; being public and static,
	 * it lets other classes decode the layout that getRSAKeyParameters(RSAKeyParameters) writes.
	 */
	public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bis) throws IOException {
		DataInputStream dis = new DataInputStream(bis);
		byte[] modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger mod = new BigInteger(modulus);
		modulus = new byte[dis.readInt()];
		dis.read(modulus);
		BigInteger ex = new BigInteger(modulus);
		RSAKeyParameters result = new RSAKeyParameters(false, mod, ex);
		dis.close();
		return result;
	}

	/**
	 * signAlg is not read; signHash is stored through setDisymLen, while the algorithm and hash
	 * names are fixed.
	 */
	public void initParam(int signAlg, int signHash) {
		ParamAsymm p = new ParamAsymm();
		p.setDisymAlg("RSA");
		p.setDisymLen(signHash);
		p.setDisymHashAlg("SHA1WITHRSA");
		this.parm = p;
	}

	/**
	 * code is the store password, decoded to chars with the platform default charset. Aliases are
	 * walked in the store's order and the first key entry decides: true if it has a certificate,
	 * false if not, and a store with no key entry yields false. A load failure, such as a wrong
	 * password or malformed data, is printed and rethrown as code 1026.
	 */
	public boolean isP12CertSupported(byte[] cert, byte[] code) throws WSecurityEngineException {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			ByteArrayInputStream inStream = new ByteArrayInputStream(cert);
			store.load(inStream, new String(code).toCharArray());
			Enumeration<String> e = store.aliases();
			String keyName = null;
			while (e.hasMoreElements()) {
				keyName = (String) e.nextElement();
				// the first key entry decides
				if (store.isKeyEntry(keyName)) {
					return store.getCertificate(keyName) != null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new WSecurityEngineException(1026, ex);
		}
		return false;
	}

	/**
	 * Parses certData as a DER X.509 certificate, reads its subject public key as an RSAPublicKey
	 * sequence, and returns that sequence's DER encoding, which is the form verify accepts as its
	 * cert argument.
	 */
	public byte[] getPubKeyByCert(byte[] certData) {
		ByteArrayInputStream bis = null;
		bis = new ByteArrayInputStream(certData);
		ASN1InputStream in = null;
		in = new ASN1InputStream(bis);
		byte[] pubKey = null;
		try {
			ASN1Sequence pub = (ASN1Sequence) in.readObject();

			X509CertificateStructure cert = new X509CertificateStructure(pub);
			RSAPublicKeyStructure pubStr = new RSAPublicKeyStructure((ASN1Sequence) cert.getSubjectPublicKeyInfo().getPublicKey());
			pubKey = pubStr.getEncoded();
		} catch (Exception e1) {
			// unparsable certificate: return null
		} finally {
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return pubKey;
	}

}
