package cn.org.bjca.wsecx.core.impl;

import android.content.pm.PackageInfo;
import android.util.Log;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import org.bouncycastle.util.io.Streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class WSecXCounterSignerInterfaceImpl implements
		WSecXCounterSignerInterface {
	private BJCAWirelessInterface wirelessInterface;

	private ContainerConfig config;

	public WSecXCounterSignerInterfaceImpl(
			BJCAWirelessInterface wirlessInterface, ContainerConfig config) {
		super();
		this.wirelessInterface = wirlessInterface;
		this.config = config;
	}

	@Override
	public boolean hasCounterSignature(PackageInfo packageInfo)
			throws WSecurityEngineException {
		// readCertSignature picks the signature entry; only the first signer of that block is
		// inspected.
		byte[] certRSA = readCertSignature(packageInfo.applicationInfo.sourceDir);

		boolean hasSinatuer = false;

		SignerInformation signerInfo = parseSignerInfo(certRSA);
		if (signerInfo != null) {
			AttributeTable signedAttributes = signerInfo
					.getUnsignedAttributes();
			if (signedAttributes != null) {
				// The PKCS#9 countersignature attribute (1.2.840.113549.1.9.6) sits among the
				// first signer's unsigned attributes. Its presence alone decides the result, and
				// nothing is verified here.
				if (signedAttributes
						.get(new ASN1ObjectIdentifier(
								"1.2.840.113549.1.9.6")) != null) {
					hasSinatuer = true;
				}
			}
		}

		return hasSinatuer;
	}

	@Override
	public boolean verifySignature(PackageInfo packageInfo)
			throws WSecurityEngineException {
		boolean flag = false;
		byte[] certRSA = readCertSignature(packageInfo.applicationInfo.sourceDir);

		SignerInformation signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			return false;
		}
		// Only the first countersigner is examined.
		Collection signers = signerInfo.getCounterSignatures().getSigners();
		if ((signers == null) || (signers.size() == 0)) {
			return false;
		}

		Iterator it = signers.iterator();
		SignerInformation oneInfo = (SignerInformation) it.next();
		if (oneInfo == null) {
			return false;
		}

		AttributeTable signedAttributes = oneInfo.getSignedAttributes();
		if (signedAttributes == null) {
			return false;
		}

		// CMS signatures cover the signed attributes DER-encoded as a SET OF, not as the implicit
		// [0] field inside SignerInfo. So the ASN1Set is re-encoded on its own before being passed
		// for verification.
		byte[] signedAttributesASN1Set = derEncoded(oneInfo.toASN1Structure().getAuthenticatedAttributes());

		byte[] signVal = oneInfo.getSignature();

		SignedData signedData = parseContentInfo(certRSA);

		// The countersigner's certificate is taken from index 1 of the certificate list, so blocks
		// with fewer than two certificates return false.
		if (signedData.getCertificates().size() < 2) {
			return false;
		}

		byte[] encContentInfo = derEncoded(signedData.getCertificates().getObjectAt(1));

		// A PKCS#9 signingTime attribute with at least one value must be present before
		// verification is attempted.
		Attribute signingTime = signedAttributes
				.get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.5"));
		if (signingTime == null) {
			return false;
		}

		ASN1Set signingTimeSet = signingTime.getAttrValues();

		if ((signingTimeSet == null) || (signingTimeSet.size() == 0)) {
			return false;
		}

		ASN1UTCTime signingTimeValue = (ASN1UTCTime) signingTimeSet.getObjectAt(0);

		// The result comes from the wireless layer, which receives the certificate, the
		// signed-attribute bytes and the signature; the signed content itself is not passed.
		flag = this.wirelessInterface.verifySignedData(encContentInfo,
				signedAttributesASN1Set, signVal, this.config.getAlgHash(),
				false);

		return flag;
	}

	private byte[] readCertSignature(String sourceDir)
			throws WSecurityEngineException {
		JarFile jar = null;
		byte[] certRSA = null;

		boolean find = false;

		try {
			File file = new File(sourceDir);
			jar = new JarFile(file);

			Enumeration<? extends JarEntry> e = jar.entries();

			while (e.hasMoreElements()) {
				JarEntry entry = (JarEntry) e.nextElement();

				// The usual entry name is matched case-insensitively first.
				if (entry.getName().equalsIgnoreCase("META-INF/CERT.RSA")) {

					InputStream in = jar.getInputStream(entry);
					certRSA = Streams.readAll(in);

					in.close();

					find = true;
					break;
				}
			}

			// 没有CERT.RSA时取第一个名称含.RSA的条目
			if (!find) {
				// The fallback scan restarts from the first entry and matches .RSA
				// case-sensitively; with no match at all the method returns null.
				e = jar.entries();
				while (e.hasMoreElements()) {
					JarEntry entry = (JarEntry) e.nextElement();

					if (entry.getName().indexOf(".RSA") != -1) {

						InputStream in = jar.getInputStream(entry);
						certRSA = Streams.readAll(in);

						in.close();

						break;
					}
				}

			}

			return certRSA;
		} catch (Exception e1) {

			// Any failure while opening or reading the jar, including a bad path, is reported as
			// 1200 with the underlying message.
			throw new WSecurityEngineException(
					1200,
					e1.getMessage());

		}

	}

	private byte[] readCopyrightSignature(String sourceDir)
			throws WSecurityEngineException {
		byte[] copyrightRSA = null;
		JarFile jar = null;
		try {
			File file = new File(sourceDir);
			jar = new JarFile(file);
			// Only this exact entry name is looked up. When it is absent the method returns null
			// instead of throwing, and the finally block still closes the jar.
			JarEntry entry = jar.getJarEntry("META-INF/ECOPYRIGHT.RSA");
			if (entry == null) {
				return copyrightRSA;
			}

			InputStream in = jar.getInputStream(entry);
			copyrightRSA = Streams.readAll(in);
			in.close();

			return copyrightRSA;
		} catch (Exception e) {
			throw new WSecurityEngineException(
					1200, e.getMessage());
		} finally {
			if (jar != null)
				try {
					jar.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	private SignerInformation parseSignerInfo(byte[] certRSA)
			throws WSecurityEngineException {
		try {
			// Any parse error is rethrown as 1200. A block with no signers gives null, and with
			// several signers only the one the iterator yields first is returned.
			CMSSignedData parser = new CMSSignedData(certRSA);
			Collection signers = parser.getSignerInfos().getSigners();

			if ((signers == null) || (signers.size() == 0)) {
				return null;
			}

			Iterator it = signers.iterator();
			SignerInformation oneInfo = (SignerInformation) it.next();

			return oneInfo;
		} catch (Exception e) {
			throw new WSecurityEngineException(1200,
					e.getMessage());
		}

	}

	private SignedData parseContentInfo(byte[] certRSA)
			throws WSecurityEngineException {
		try {
			CMSSignedData parser = new CMSSignedData(certRSA);
			// Re-parses the same bytes to reach the raw SignedData, whose certificate list the
			// callers index into; only CMSException is mapped, to 1201.
			return SignedData.getInstance(parser.toASN1Structure().getContent());
		} catch (CMSException e) {
			throw new WSecurityEngineException(1201,
					e.getMessage());
		}

	}

	@Override
	public void setConfig(ContainerConfig config) {
		this.config = config;
	}

	@Override
	public ContainerConfig getConfig() {
		return this.config;
	}

	@Override
	public ContainerRecord hasCopyrightSignature(PackageInfo packageInfo)
			throws WSecurityEngineException {
		// Delegates to the path overload, which reads ECOPYRIGHT.RSA from the installed APK.
		return hasCopyrightSignature(packageInfo.applicationInfo.sourceDir);
	}

	@Override
	public ContainerRecord hasCopyrightSignature(byte[] certRSA)
			throws WSecurityEngineException {

		// The byte and path overloads run the same checks. No data, no signer or no signed
		// attributes give 1202, and a missing 1.2.156.112562.7.2.1 attribute gives 1203. A first
		// value that cannot be read as a sequence into a ContainerRecord gives 1200.
		if (certRSA == null) {
			throw new WSecurityEngineException(
					1202, "非版权保护应用");
		}
		SignerInformation signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用Copyright");
		}
		AttributeTable attributes = signerInfo.getSignedAttributes();
		if (attributes == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用getSignedAttributes");
		}
		Attribute record = attributes.get(new ASN1ObjectIdentifier(
				"1.2.156.112562.7.2.1"));
		if (record == null) {
			throw new WSecurityEngineException(1203,
					"未找到版权保护标识");
		}

		ContainerRecord containerRecord;
		try {
			ASN1Sequence sequence = ASN1Sequence.getInstance(record
					.getAttrValues().getObjectAt(0));
			containerRecord = ContainerRecord
					.fromObject(sequence);
		} catch (Exception e) {
			e.printStackTrace();

			throw new WSecurityEngineException(1200,
					e.getMessage());
		}
		return containerRecord;
	}

	@Override
	public ContainerRecord hasCopyrightSignature(String sourceDir)
			throws WSecurityEngineException {
		// Here the data comes from readCopyrightSignature, so a missing ECOPYRIGHT.RSA entry
		// reaches the 1202 check below.
		byte[] certRSA = readCopyrightSignature(sourceDir);
		if (certRSA == null) {
			throw new WSecurityEngineException(
					1202, "非版权保护应用");
		}
		SignerInformation signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用Copyright");
		}
		AttributeTable attributes = signerInfo.getSignedAttributes();
		if (attributes == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用getSignedAttributes");
		}
		Attribute record = attributes.get(new ASN1ObjectIdentifier(
				"1.2.156.112562.7.2.1"));
		if (record == null) {
			throw new WSecurityEngineException(1203,
					"未找到版权保护标识");
		}
		ContainerRecord containerRecord;
		try {
			ASN1Sequence sequence = ASN1Sequence.getInstance(record
					.getAttrValues().getObjectAt(0));
			containerRecord = ContainerRecord
					.fromObject(sequence);
		} catch (Exception e) {
			e.printStackTrace();
			throw new WSecurityEngineException(1200,
					e.getMessage());
		}
		return containerRecord;
	}

	@Override
	public boolean verifyCopyrightSignature(PackageInfo packageInfo)
			throws WSecurityEngineException {
		boolean flag = false;
		byte[] certRSA = readCopyrightSignature(packageInfo.applicationInfo.sourceDir);

		SignerInformation signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			return false;
		}

		AttributeTable signedAttributes = signerInfo.getSignedAttributes();
		if (signedAttributes == null) {
			return false;
		}

		byte[] signedAttributesASN1Set = derEncoded(signerInfo.toASN1Structure().getAuthenticatedAttributes());

		byte[] signVal = signerInfo.getSignature();

		SignedData signedData = parseContentInfo(certRSA);

		if (signedData.getCertificates().size() < 2) {
			return false;
		}

		// As in verifySignature, the certificate at index 1 is used.
		byte[] encContentInfo = derEncoded(signedData.getCertificates().getObjectAt(1));

		Attribute signingTime = signedAttributes
				.get(new ASN1ObjectIdentifier("1.2.156.112562.7.2.1"));
		if (signingTime == null) {
			return false;
		}

		ASN1Set signingTimeSet = signingTime.getAttrValues();
		if (signingTimeSet == null || signingTimeSet.size() == 0) {
			return false;
		}
		derEncoded(signingTimeSet.getObjectAt(0));

		flag = this.wirelessInterface.verifySignedData(encContentInfo,
				signedAttributesASN1Set, signVal, this.config.getAlgHash(),
				false);

		return flag;
	}

	@Override
	public boolean verifyCopyrightSignature(PackageInfo packageInfo,
			byte[] certRSA, String cerpBase64) throws WSecurityEngineException {
		boolean flag = false;
		String sourceDir = packageInfo.applicationInfo.sourceDir;
		// The caller supplies the signature block bytes; the package's own files are not read
		// here.
		SignerInformation signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			return false;
		}

		Log.e("signerInfo certRSA", "" + certRSA.length);
		AttributeTable signedAttributes = signerInfo.getSignedAttributes();
		if (signedAttributes == null) {
			return false;
		}
		ASN1Set signedAttributesASN1Set = signerInfo.toASN1Structure().getAuthenticatedAttributes();
		Log.e("signerInfo signedAttributesASN1Set",
				"" + signedAttributesASN1Set.size());

		try {
			// The whole PKCS#9 messageDigest attribute, including its OID and wrappers, is
			// hex-encoded. It must contain the hex of the decoded cerpBase64 as a substring: a
			// 32-byte digest, for example, gives 64 hex characters to find. A missing attribute or
			// bad input lands in the catch and yields false.
			Attribute messageDigest = signedAttributes
					.get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.4"));
			String oidHash = bytesToHex(messageDigest.getEncoded());
			Log.e("oidHash", oidHash);
			String apkHash = bytesToHex(Base64.decode(cerpBase64));
			Log.e("apkHash", apkHash);
			if (oidHash.indexOf(apkHash) == -1) {
				Log.e("isContaint", "false");
				return flag;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		}

		// Encoded as a SET OF, the form the signature covers.
		byte[] orgBin = derEncoded(signedAttributesASN1Set);

		String orgBinHex = bytesToHex(orgBin);
		Log.e("orgBinHex", orgBinHex);

		String dsvs = "MYIBDzAZBgkqhkiG9w0BCQMxDAYKKoEcz1UGAQQCATAvBgkqhkiG9w0BCQQxIgQg"
				+ "Q4ZPwsc2hfyCO3ixXxKppiraziJb/opqD/hVWAyUwTMwgcAGCSqBHIbvMgcCATGBsjCB"
				+ "rxMhQzIwMTcwMDAwMDAwMDAwMDAwMDQ0NzkwMTAwMDAxMDY4DAnkv6HmraXkupETBFYx"
				+ "LjAMJOWMl+S6rOaVsOWtl+iupOivgeiCoeS7veaciemZkOWFrOWPuBgPMjAxNzA1MjMw"
				+ "NjQyMzNaGA8yMDE3MDUyMzA2NDIzM1oYDzIwMTcwNTIzMDY0MjMzWgQgnQzgcyVryeIu"
				+ "1qBpmKuCud8+kzhah394lYzKISXfcR0=";

		Log.e("dsvs",
				bytesToHex(Base64.decode(dsvs)));

		byte[] signVal = signerInfo.getSignature();

		String signVals = bytesToHex(signVal);
		Log.e("signVal", "" + signVals);

		String dsvs_sign = "MEUCIFV23IEtc01Opf/L1h2ixAd6Sr4HcOtIDqx4P2cDrgX/AiEArZeT0dZiSeZgZX/tM5/34c8gYurZiJiJ/8CWofiWDTs=";

		Log.e("dsvs_sign",
				bytesToHex(Base64.decode(dsvs_sign)));

		SignedData signedData = parseContentInfo(certRSA);

		// Takes the certificate at index 0, unlike the package-only overload, which uses index 1.
		byte[] encContentInfo = derEncoded(signedData.getCertificates().getObjectAt(0));

		Attribute signingTime = signedAttributes
				.get(new ASN1ObjectIdentifier("1.2.156.112562.7.2.1"));
		if (signingTime == null) {
			return false;
		}

		ASN1Set signingTimeSet = signingTime.getAttrValues();
		if (signingTimeSet == null || signingTimeSet.size() == 0) {

			Log.e("signingTimeSet", "signingTimeSet is null");
			return false;
		}
		derEncoded(signingTimeSet.getObjectAt(0));

		Log.e("verifySignedData AlgHash", "" + this.config.getAlgHash());
		Log.e("cert", "length" + Base64.encode(encContentInfo));
		Log.e("orgBin", "" + Base64.encode(orgBin));
		Log.e("signVal", "" + Base64.encode(signVal));

		flag = this.wirelessInterface.verifySignedData(encContentInfo, orgBin,
				signVal, this.config.getAlgHash(), false);

		return flag;
	}

	@Override
	public String getSignCert(byte[] certRSA) {
		// Returns the first certificate of the block as Base64 DER.
		SignedData signedData = parseContentInfo(certRSA);
		byte[] encContentInfo = derEncoded(signedData.getCertificates().getObjectAt(0));
		return Base64.encode(encContentInfo);
	}

	@Override
	public String getDigestAlgOID(byte[] certRSA) throws IOException {

		// Reports the digest algorithm OID of the first signer only.
		SignerInformation signerInfos = parseSignerInfo(certRSA);

		SignedData signedData = parseContentInfo(certRSA);

		String itemValString = signerInfos.getDigestAlgOID();// 摘要计算算法

		return itemValString;
	}

	// DER encoding, as the SDK's getDEREncoded gave it (unchecked)
	private static byte[] derEncoded(ASN1Encodable obj) {
		// Going through the primitive and asking for DER gives the canonical bytes that signature
		// checks compare against; an IOException becomes 1200.
		try {
			return obj.toASN1Primitive().getEncoded("DER");
		} catch (IOException e) {
			throw new WSecurityEngineException(1200, e);
		}
	}

	/**
	 * Produces lower-case hex, two characters per byte; null or empty input returns null rather
	 * than an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {
		String result = null;
		StringBuilder sb = new StringBuilder("");
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xff maps a negative byte into 0 to 255, and single digits get a
				// leading zero: -1 gives ff, 10 gives 0a.
				int val = ((int) bytes[i]) & 0xff;
				String str = Integer.toHexString(val);
				if (str.length() < 2)
					sb.append('0');

				sb.append(str);
			}
			result = sb.toString();
		}

		return result;
	}
}
