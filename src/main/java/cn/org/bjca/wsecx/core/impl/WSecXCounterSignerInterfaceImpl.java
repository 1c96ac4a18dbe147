package cn.org.bjca.wsecx.core.impl;

import android.content.pm.PackageInfo;
import android.util.Log;

import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.Asn1Set;
import cn.org.bjca.wsecx.core.asn1.Asn1Time;
import cn.org.bjca.wsecx.core.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.cms.SignatureVerifier;
import cn.org.bjca.wsecx.core.asn1.cms.SignedAttribute;
import cn.org.bjca.wsecx.core.asn1.cms.SignedDataWrapper;
import cn.org.bjca.wsecx.core.cms.CmsException;
import cn.org.bjca.wsecx.core.cms.signer.CmsStreamParser;
import cn.org.bjca.wsecx.core.cms.signer.SignerInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.Streams;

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
		byte[] certRSA = readCertSignature(packageInfo.applicationInfo.sourceDir);

		boolean hasSinatuer = false;

		SignerInfo signerInfo = parseSignerInfo(certRSA);
		if (signerInfo != null) {
			SignatureVerifier signedAttributes = signerInfo
					.getUnsignedAttributes();
			if (signedAttributes != null) {
				if (signedAttributes
						.get(new DERObjectIdentifier(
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

		SignerInfo signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			return false;
		}
		Collection signers = signerInfo.getCounterSignatures().getSigners();
		if ((signers == null) || (signers.size() == 0)) {
			return false;
		}

		Iterator it = signers.iterator();
		SignerInfo oneInfo = (SignerInfo) it.next();
		if (oneInfo == null) {
			return false;
		}

		SignatureVerifier signedAttributes = oneInfo.getSignedAttributes();

		byte[] signedAttributesASN1Set = oneInfo.getSignedAttributeSet()
				.getDEREncoded();

		byte[] signVal = oneInfo.getSignature();

		SignedDataWrapper signedData = parseContentInfo(certRSA);

		if (signedData.getCertificates().size() < 2) {
			return false;
		}

		byte[] encContentInfo = signedData.getCertificates().getObjectAt(1)
				.getDERObject().getDEREncoded();

		SignedAttribute signingTime = signedAttributes
				.get(new DERObjectIdentifier("1.2.840.113549.1.9.5"));

		Asn1Set signingTimeSet = signingTime.getAttrValues();

		if ((signingTimeSet == null) || (signingTimeSet.size() == 0)) {
			return false;
		}

		Asn1Time signingTimeValue = (Asn1Time) signingTimeSet.getObjectAt(0);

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

	private SignerInfo parseSignerInfo(byte[] certRSA)
			throws WSecurityEngineException {
		try {
			CmsStreamParser parser = new CmsStreamParser(certRSA);
			Collection signers = parser.getSignerInfos().getSigners();

			if ((signers == null) || (signers.size() == 0)) {
				return null;
			}

			Iterator it = signers.iterator();
			SignerInfo oneInfo = (SignerInfo) it.next();

			return oneInfo;
		} catch (Exception e) {
			throw new WSecurityEngineException(1200,
					e.getMessage());
		}

	}

	private SignedDataWrapper parseContentInfo(byte[] certRSA)
			throws WSecurityEngineException {
		try {
			CmsStreamParser parser = new CmsStreamParser(certRSA);
			return SignedDataWrapper.getInstance(parser.getContentInfo().getContent());
		} catch (CmsException e) {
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
		return hasCopyrightSignature(packageInfo.applicationInfo.sourceDir);
	}

	@Override
	public ContainerRecord hasCopyrightSignature(byte[] certRSA)
			throws WSecurityEngineException {

		if (certRSA == null) {
			throw new WSecurityEngineException(
					1202, "非版权保护应用");
		}
		SignerInfo signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用Copyright");
		}
		SignatureVerifier attributes = signerInfo.getSignedAttributes();
		if (attributes == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用getSignedAttributes");
		}
		SignedAttribute record = attributes.get(new DERObjectIdentifier(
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
		byte[] certRSA = readCopyrightSignature(sourceDir);
		if (certRSA == null) {
			throw new WSecurityEngineException(
					1202, "非版权保护应用");
		}
		SignerInfo signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用Copyright");
		}
		SignatureVerifier attributes = signerInfo.getSignedAttributes();
		if (attributes == null) {
			throw new WSecurityEngineException(
					1202,
					"非版权保护应用getSignedAttributes");
		}
		SignedAttribute record = attributes.get(new DERObjectIdentifier(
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

		SignerInfo signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			return false;
		}

		SignatureVerifier signedAttributes = signerInfo.getSignedAttributes();

		byte[] signedAttributesASN1Set = signerInfo.getSignedAttributeSet()
				.getDEREncoded();

		byte[] signVal = signerInfo.getSignature();

		SignedDataWrapper signedData = parseContentInfo(certRSA);

		if (signedData.getCertificates().size() < 2) {
			return false;
		}

		byte[] encContentInfo = signedData.getCertificates().getObjectAt(1)
				.getDERObject().getDEREncoded();

		SignedAttribute signingTime = signedAttributes
				.get(new DERObjectIdentifier("1.2.156.112562.7.2.1"));

		Asn1Set signingTimeSet = signingTime.getAttrValues();
		if (signingTimeSet == null || signingTimeSet.size() == 0) {
			return false;
		}
		signingTimeSet.getObjectAt(0).getDERObject().getDEREncoded();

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
		SignerInfo signerInfo = parseSignerInfo(certRSA);
		if (signerInfo == null) {
			return false;
		}

		Log.e("signerInfo certRSA", "" + certRSA.length);
		SignatureVerifier signedAttributes = signerInfo.getSignedAttributes();
		Asn1Set signedAttributesASN1Set = signerInfo.getSignedAttributeSet();
		Log.e("signerInfo signedAttributesASN1Set",
				"" + signedAttributesASN1Set.size());

		try {
			SignedAttribute messageDigest = signedAttributes
					.get(new DERObjectIdentifier("1.2.840.113549.1.9.4"));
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
		}

		byte[] orgBin = signedAttributesASN1Set.getDEREncoded();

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

		SignedDataWrapper signedData = parseContentInfo(certRSA);

		byte[] encContentInfo = signedData.getCertificates().getObjectAt(0)
				.getDERObject().getDEREncoded();

		SignedAttribute signingTime = signedAttributes
				.get(new DERObjectIdentifier("1.2.156.112562.7.2.1"));

		Asn1Set signingTimeSet = signingTime.getAttrValues();
		if (signingTimeSet == null || signingTimeSet.size() == 0) {

			Log.e("signingTimeSet", "signingTimeSet is null");
			return false;
		}
		signingTimeSet.getObjectAt(0).getDERObject().getDEREncoded();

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
		SignedDataWrapper signedData = parseContentInfo(certRSA);
		byte[] encContentInfo = signedData.getCertificates().getObjectAt(0)
				.getDERObject().getDEREncoded();
		return Base64.encode(encContentInfo);
	}

	@Override
	public String getDigestAlgOID(byte[] certRSA) throws IOException {

		SignerInfo signerInfos = parseSignerInfo(certRSA);

		SignedDataWrapper signedData = parseContentInfo(certRSA);

		String itemValString = signerInfos.getDigestAlgOID();// 摘要计算算法

		return itemValString;
	}

	public static String bytesToHex(byte[] bytes) {
		String result = null;
		StringBuilder sb = new StringBuilder("");
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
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
