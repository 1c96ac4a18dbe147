/*
 * Implements the application-facing security operations. Key-bound work goes to the device behind
 * BJCAWirelessInterface: symmetric ciphering, random bytes, signing, private-key decryption, and
 * certificate and public-key export. Certificate parsing, signature checking, hashing and PKCS#7
 * assembly are done in software. Most methods follow one path: check login and arguments against
 * the shared ContainerConfig, read the container alias from it, choose a code from the
 * certificate's key algorithm ("RSA-1024", "RSA-2048" or "SM2-256"), call the device, and
 * Base64-encode the result. The electronic-stamp methods sign a "[`~]"-delimited text made from
 * the plain text and a picture, then join signature, public key, certificate, timestamp, alias and
 * picture with "````" in the order EleStampPart fixes, which the parsing methods rely on.
 */
package cn.org.bjca.wsecx.core.impl;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.pkcs.Pkcs7ContentTypes;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.math.ec.ECPoint;
import cn.org.bjca.wsecx.core.pkcs7.enveloped.EnvelopedDataGenerator;
import cn.org.bjca.wsecx.core.pkcs7.enveloped.RsaEnvelopedDataGenerator;
import cn.org.bjca.wsecx.core.pkcs7.enveloped.Sm2EnvelopedDataGenerator;
import cn.org.bjca.wsecx.core.pkcs7.signed.ByteArrayContent;
import cn.org.bjca.wsecx.core.pkcs7.signed.SignedDataGenerator;
import cn.org.bjca.wsecx.core.pkcs7.signed.SignedDataOids;
import cn.org.bjca.wsecx.core.pkcs7.signed.SignedDataParser;
import cn.org.bjca.wsecx.core.pkcs7.signed.SignerInformation;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.ConnectionDevice;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.outter.util.ByteUtil;
import cn.org.bjca.wsecx.outter.util.CryptoUtil;
import cn.org.bjca.wsecx.soft.WsecxUtil;
import cn.org.bjca.wsecx.soft.build.IWSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.IWSexAsymmAlg;
import cn.org.bjca.wsecx.soft.build.WSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSign;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSignBuilder;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignBuilder;
import cn.org.bjca.wsecx.soft.sm.SM3Digest;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Signer;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertStore;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

/**
 * Keeps no per-call state besides the config and the device handle. Every method reads this.config
 * at call time, so a config replaced through setConfig takes effect on the very next call.
 */
public class WSecXAppInterfaceImpl implements WSecXAppInterface {
   /**
    * Source of the login flag, container alias, symmetric algorithm and mode, and hash type. The
    * PKCS#7 and envelope methods also write the key algorithm back into it, so it is shared,
    * mutable state.
    */
   private ContainerConfig config;
   private BJCAWirelessInterface wirelessInterface;

   /**
    * Parses certificates, detects their key algorithm and reads certificate fields. buildAsymm is
    * called here both with a Base64 string and with decoded DER bytes.
    */
   private IWSexAlgBuilder algBuilder = new WSexAlgBuilder();
   /**
    * Used only by verifySignedData, to build a software verifier from a key algorithm name and a
    * type code.
    */
   private IWSexSignBuilder signBuilder = new WSexSignBuilder();

   /**
    * Stores both references without checks. A null config makes any method that reads the login
    * flag or alias fail on first access.
    */
   public WSecXAppInterfaceImpl(BJCAWirelessInterface intf, ContainerConfig config) {
      this.wirelessInterface = intf;
      this.config = config;
   }

   @Override
   public String symmEncryptData(byte[] inData, byte[] symmKey) throws WSecurityEngineException {
      if (symmKey != null && inData != null) {
         byte[] enc = null;
         byte[] iv = CryptoUtil.getDefaultIV(this.config.getSymm(), this.config.getSymmMode());

         try {
            enc = this.wirelessInterface.symEncrypt(symmKey, inData, this.config.getSymm(), this.config.getSymmMode(), iv);
         } catch (Exception ex) {
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + ex.getMessage());
         }

         if (enc != null) {
            return Base64.encode(enc);
         } else {
            return null;
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空 key" + inData);
      }
   }

   @Override
   public String symmEncryptData(byte[] inData, byte[] symmKey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException {
      if (symmKey != null && inData != null) {
         byte[] enc = null;

         try {
            enc = this.wirelessInterface.symEncrypt(symmKey, inData, symm, symmMode, iv);
         } catch (Exception ex) {
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + ex.getMessage());
         }

         if (enc != null) {
            return Base64.encode(enc);
         } else {
            return null;
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空 key" + inData);
      }
   }

   @Override
   public String symmDecryptData(byte[] inData, byte[] symmKey) throws WSecurityEngineException {
      if (symmKey != null && inData != null) {
         byte[] dec = null;
         byte[] iv = CryptoUtil.getDefaultIV(this.config.getSymm(), this.config.getSymmMode());

         try {
            dec = this.wirelessInterface.symDecrypt(symmKey, inData, this.config.getSymm(), this.config.getSymmMode(), iv);
         } catch (Exception ex) {
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + ex.getMessage());
         }

         if (dec != null) {
            return Base64.encode(dec);
         } else {
            return null;
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空");
      }
   }

   @Override
   public String symmDecryptData(byte[] inData, byte[] symmKey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException {
      if (symmKey != null && inData != null) {
         byte[] dec = null;

         try {
            dec = this.wirelessInterface.symDecrypt(symmKey, inData, symm, symmMode, iv);
         } catch (Exception ex) {
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + ex.getMessage());
         }

         if (dec != null) {
            return Base64.encode(dec);
         } else {
            return null;
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空");
      }
   }

   @Override
   public byte[] genRandom(int rlen) throws WSecurityEngineException {
      byte[] rand = null;
      if (rlen <= 0) {
         throw new WSecurityEngineException(1020, "产生的随机数长度不能小于等于零");
      } else {
         rand = this.wirelessInterface.genRandom(rlen);
         if (rand == null) {
            throw new WSecurityEngineException(1020, "产生的随机数错误:" + rand);
         } else {
            return rand;
         }
      }
   }

   @Override
   public String signData(byte[] inData, int keyType, boolean useInnerFunc) throws WSecurityEngineException {
      return this.signData(inData, keyType, -1, useInnerFunc);
   }

   @Override
   public String signData(byte[] inData, int keyType, int algType, boolean useInnerFunc) throws WSecurityEngineException {
      if (!this.config.isLogin()) {
         throw new WSecurityEngineException(1001, "请重新pin码登录");
      } else if (inData != null && this.config.getContainerAlias() != null) {
         String certb64 = this.getCert(this.config.getContainerAlias(), 2);
         IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(certb64);
         String keyAlg = asymmAlg.getKeyAlg(Base64.decode(certb64));
         byte[] ret = null;
         if (algType == -1) {
            byte jceAlgType = 0;
            if (!keyAlg.equals("RSA-1024") && !keyAlg.equals("RSA-2048")) {
               if (!keyAlg.equals("SM2-256")) {
                  throw new WSecurityEngineException(1015, keyAlg + " :ALG no found");
               }

               jceAlgType = 3;
            } else {
               jceAlgType = 1;
            }

            ret = this.wirelessInterface.signData(this.config.getContainerAlias(), keyType, jceAlgType, inData, useInnerFunc);
         } else {
            ret = this.wirelessInterface.signData(this.config.getContainerAlias(), keyType, algType, inData, useInnerFunc);
         }

         // A null device result means the signature failed (1015). Otherwise the raw signature
         // bytes are returned Base64-encoded.
         if (ret == null) {
            throw new WSecurityEngineException(1015, "signData签名失败" + this.config.getContainerAlias());
         } else {
            return new String(Base64.encode(ret));
         }
      } else {
         throw new WSecurityEngineException(1020, "signData参数输入为空:" + this.config.getContainerAlias());
      }
   }

   @Override
   public boolean verifySignedData(String certb64, byte[] inData, byte[] signData, boolean useInnerFunc) throws WSecurityEngineException {
      return this.verifySignedData(certb64, inData, signData, -1, useInnerFunc);
   }

   @Override
   public boolean verifySignedData(String certb64, byte[] inData, byte[] signData, int algType, boolean useInnerFunc) throws WSecurityEngineException {
      if (certb64 != null && inData != null && signData != null) {
         byte[] certBin = Base64.decode(certb64);
         if (certBin == null) {
            throw new WSecurityEngineException(1014, "verifySignedData非法证书base64格式");
         } else {
            IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(certBin);

            try {
               byte[] pubKey = asymmAlg.getPubKeyByCert(certBin);
               Base64.encode(pubKey);
               String keyAlg = asymmAlg.getKeyAlg(certBin);
               IWSexSign algSign = null;
               byte jceAlgType;
               if (algType == -1) {
                  jceAlgType = 0;
                  if (!keyAlg.equals("RSA-1024") && !keyAlg.equals("RSA-2048")) {
                     if (!keyAlg.equals("SM2-256")) {
                        throw new WSecurityEngineException(1015, keyAlg + " :ALG no found");
                     }

                     jceAlgType = 3;
                  } else {
                     jceAlgType = 1;
                  }

                  algSign = this.signBuilder.buildSign(keyAlg, jceAlgType);
               } else {
                  algSign = this.signBuilder.buildSign(keyAlg, algType);
               }

               return algSign.verify(inData, signData, pubKey, useInnerFunc);
            } catch (WSecurityEngineException ex) {
               throw new WSecurityEngineException(1027, "验签不成功：" + ex);
            }
         }
      } else {
         throw new WSecurityEngineException(1020, "verifySignedData参数输入为空");
      }
   }

   @Override
   public String getCert(String name, int keyType) throws WSecurityEngineException {
      String certb64 = null;
      if (name == null) {
         name = this.config.getContainerAlias();
         if (name == null) {
            throw new WSecurityEngineException(1021, "getCert没有查找到证书容器别名 ");
         }
      }

      ConnectionDevice dev = WSecurityEnginePackage.getBinderDevice();
      // The string "null" is treated the same as having no bound certificate, so the code falls
      // through to the device export.
      if (dev != null && keyType == 2 && !dev.getCert().equals("null")) {
         certb64 = dev.getCert();
      } else {
         byte[] certBin = this.wirelessInterface.exportCertificate(name, keyType);
         if (certBin == null) {
            throw new WSecurityEngineException(1004, "getCert 无法获取证书 " + certBin + "name==" + name + "==keyType==" + keyType);
         }

         certb64 = Base64.encode(certBin);
      }

      return certb64;
   }

   @Override
   public String getPubKey(String name, int keyType) throws WSecurityEngineException {
      byte[] pubkey = null;
      if (name == null) {
         name = this.config.getContainerAlias();
         if (name == null) {
            throw new WSecurityEngineException(1021, "getCert 没有查找到证书容器别名 ");
         }
      }

      pubkey = this.wirelessInterface.exportPubKey(name, keyType);
      return pubkey != null ? new String(Base64.encode(pubkey)) : null;
   }

   @Override
   public byte[] pubKeyEncrypt(String certb64, byte[] inData) throws WSecurityEngineException {
      if (certb64 != null && inData != null) {
         if (inData.length > 117) {
            throw new WSecurityEngineException(1020, "加密数据不能大于117个字节:" + inData.length);
         } else {
            byte[] ret = null;
            byte[] certBin = Base64.decode(certb64);
            if (certBin == null) {
               throw new WSecurityEngineException(1014, "非法证书base64格式");
            } else {
               ret = this.wirelessInterface.pubKeyEncryption(certBin, inData);
               return ret;
            }
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空");
      }
   }

   @Override
   public byte[] priKeyDecrypt(byte[] inData, int keyType) throws WSecurityEngineException {
      if (!this.config.isLogin()) {
         throw new WSecurityEngineException(1001, "请重新pin码登录");
      } else if (inData != null) {
         byte[] dec = null;
         dec = this.wirelessInterface.priKeyDecryption(this.config.getContainerAlias(), keyType, inData);
         return dec;
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空");
      }
   }

   @Override
   public Object getCertInfo(String certb64, int field) throws WSecurityEngineException {
      if (certb64 == null) {
         throw new WSecurityEngineException(1004, "非法证书base64格式");
      } else {
         byte[] cert = Base64.decode(certb64);
         if (cert == null) {
            throw new WSecurityEngineException(1004, "非法证书格式");
         } else {
            Object ret = null;
            if (field == 21) {
               IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(cert);
               if (asymmAlg == null) {
                  ret = "NULL";
               } else {
                  ret = asymmAlg.getKeyAlg(cert);
               }
            } else {
               ret = this.algBuilder.getCertInfo(cert, (byte)field);
            }

            return ret;
         }
      }
   }

   @Override
   public byte[] getExtCertInfo(String certb64, String oid) throws WSecurityEngineException {
      byte[] ret = null;
      byte[] strCert = Base64.decode(certb64);
      if (strCert == null) {
         throw new WSecurityEngineException(1014, "非法证书base64格式");
      } else {
         IWSexAlgBuilder strBuilder = new WSexAlgBuilder();
         ret = strBuilder.getExtCertInfo(strCert, oid);
         return ret;
      }
   }

   @Override
   public byte[] pubKeyEncrypt(int keyType, byte[] inData) throws WSecurityEngineException {
      if (this.config == null) {
         throw new WSecurityEngineException(1001, "请重新pin码登录(pubKeyEncrypt)");
      } else if (inData != null && this.config.getContainerAlias() != null) {
         if (inData.length > 117) {
            throw new WSecurityEngineException(1020, "加密数据不能大于117个字节:" + inData.length);
         } else {
            byte[] ret = this.wirelessInterface.pubKeyEncryption(this.config.getContainerAlias(), keyType, inData);
            return ret;
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空:" + this.config.getContainerAlias());
      }
   }

   @Override
   public String signEleStamp(String plain, long signTimestamp, int keyType, int alg, String charsetName) throws WSecurityEngineException {
      String image = WsecxUtil.getInstance().readStamp();
      if (!this.config.isLogin()) {
         throw new WSecurityEngineException(1001, "请重新pin码登录");
      } else if (plain == null) {
         throw new WSecurityEngineException(1020, "参数输入为空" + plain);
      } else if (image == null || image.trim().equals("")) {
         throw new WSecurityEngineException(1041, "介质中未发现图片");
      } else {
         String picture = "";
         byte[] picb = Base64.decode(image);
         // "ES" container: picture length at offset 12, picture bytes from offset 328
         if (ByteUtil.byteTOString(picb, 0, 2).equalsIgnoreCase("ES")) {
            // The decoded bytes must hold at least 328 plus this length, otherwise
            // System.arraycopy throws IndexOutOfBoundsException. The same holds in every other
            // "ES" branch.
            int ind = ByteUtil.byteTOIntR(picb, 12, 4);
            byte[] pict = new byte[ind];
            System.arraycopy(picb, 328, pict, 0, ind);
            picture = Base64.encode(pict);
         } else {
            picture = image;
         }

         String plainToSign = "[`~]" + plain + "[`~]" + picture + "[`~]";
         String publicKey = null;
         // The certificate and its derived public key come from the keyType argument, while
         // signData also signs with that key type.
         String cert = this.getCert(this.config.getContainerAlias(), keyType);
         IWSexAsymmAlg algBuilder = this.algBuilder.buildAsymm(cert);
         if (algBuilder == null) {
            throw new WSecurityEngineException(1040, algBuilder + " :ALG no found");
         } else {
            String signedPlain;
            // Every exception here is rewrapped as 1015 with alias and charset in the message.
            // That covers an unknown charset, a failed login check and a device failure.
            try {
               publicKey = Base64.encode(algBuilder.getPubKeyByCert(Base64.decode(cert)));
               if (publicKey == null || cert == null) {
                  throw new WSecurityEngineException(1020, "读取公钥或证书错误");
               }

               signedPlain = this.signData(plainToSign.getBytes(charsetName), keyType, false);
            } catch (Exception ex) {
               throw new WSecurityEngineException(1015, this.config.getContainerAlias() + "===" + charsetName + "==签名底层错误：" + ex.getMessage());
            }

            if (signedPlain == null) {
               throw new WSecurityEngineException(1020, "厂商签名发生错误");
            }

            // Any negative timestamp is replaced by the current time. The stored value is whole
            // seconds, so 5999 ms becomes "5".
            if (signTimestamp < 0L || signTimestamp == -1L) {
               signTimestamp = System.currentTimeMillis();
            }

            String finalSignedData = String.valueOf(signTimestamp / 1000L);
            StringBuffer builder = new StringBuffer(1024);
            // Produces six "````"-separated parts in EleStampPart order. The last one is
            // "[`~][`~]"+picture+"[`~]", the shape that getSignEleStamp and verifyEleStamp take
            // apart.
            builder.append(signedPlain)
               .append("````")
               .append(publicKey)
               .append("````")
               .append(cert)
               .append("````")
               .append(finalSignedData)
               .append("````")
               .append(this.config.getContainerAlias())
               .append("````")
               .append("[`~][`~]")
               .append(picture)
               .append("[`~]");
            return builder.toString();
         }
      }
   }

   @Override
   public String signEleStamp(String plain, String image, String cert, long signTimestamp, String charsetName) throws WSecurityEngineException {
      if (!this.config.isLogin()) {
         throw new WSecurityEngineException(1001, "请重新pin码登录");
      } else if (plain != null && image != null && cert != null) {
         String picture = "";
         byte[] picb = Base64.decode(image);
         // "ES" container: picture length at offset 12, picture bytes from offset 328
         if (ByteUtil.byteTOString(picb, 0, 2).equalsIgnoreCase("ES")) {
            int ind = ByteUtil.byteTOIntR(picb, 12, 4);
            byte[] pict = new byte[ind];
            System.arraycopy(picb, 328, pict, 0, ind);
            picture = Base64.encode(pict);
         } else {
            picture = image;
         }

         String plainToSign = "[`~]" + plain + "[`~]" + picture + "[`~]";

         String signedPlain;
         try {
            // Login was already checked above; signDataInner does not check it again.
            signedPlain = this.signDataInner(plainToSign.getBytes(charsetName), cert, 2, false);
         } catch (Exception ex) {
            throw new WSecurityEngineException(1015, this.config.getContainerAlias() + "===" + charsetName + "==签名底层错误：" + ex.getMessage());
         }

         if (signedPlain == null) {
            throw new WSecurityEngineException(1020, "厂商签名发生错误");
         }

         if (signTimestamp < 0L || signTimestamp == -1L) {
            signTimestamp = System.currentTimeMillis();
         }

         String finalSignedData = String.valueOf(signTimestamp / 1000L);
         // The builder result is checked only here, after signing. A null builder during signing
         // surfaces from signDataInner inside the try above, as 1015.
         IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(cert);
         if (asymmAlg == null) {
            throw new WSecurityEngineException(1040, asymmAlg + " :ALG no found");
         } else {
            byte[] cert64 = Base64.decode(cert);
            String publicKey = Base64.encode(asymmAlg.getPubKeyByCert(cert64));
            if (publicKey != null && cert64 != null) {
               StringBuffer builder = new StringBuffer(1024);
               builder.append(signedPlain)
                  .append("````")
                  .append(publicKey)
                  .append("````")
                  .append(cert)
                  .append("````")
                  .append(finalSignedData)
                  .append("````")
                  .append(this.config.getContainerAlias())
                  .append("````")
                  .append("[`~][`~]")
                  .append(picture)
                  .append("[`~]");
               return builder.toString();
            } else {
               throw new WSecurityEngineException(1020, "读取公钥或证书错误");
            }
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空" + plain);
      }
   }

   /**
    * Signs with the alias's key of the given type, but picks the algorithm code from the supplied
    * certificate, using the same RSA→1, SM2→3 mapping. Callers must check login first. A null
    * device result gives 1015.
    */
   private String signDataInner(byte[] inData, String cert, int keyType, boolean useInnerFunc) throws WSecurityEngineException {
      if (inData == null || this.config.getContainerAlias() == null) {
         throw new WSecurityEngineException(1020, "signData参数输入为空:" + this.config.getContainerAlias());
      } else {
         String keyAlg = this.algBuilder.buildAsymm(cert).getKeyAlg(Base64.decode(cert));
         byte[] ret = null;
         byte jceAlgType = 0;
         if (!keyAlg.equals("RSA-1024") && !keyAlg.equals("RSA-2048")) {
            if (!keyAlg.equals("SM2-256")) {
               throw new WSecurityEngineException(1015, keyAlg + " :ALG no found");
            }

            jceAlgType = 3;
         } else {
            jceAlgType = 1;
         }

         ret = this.wirelessInterface.signData(this.config.getContainerAlias(), keyType, jceAlgType, inData, useInnerFunc);
         if (ret == null) {
            throw new WSecurityEngineException(1015, "signDataByInner签名失败" + this.config.getContainerAlias());
         } else {
            return new String(Base64.encode(ret));
         }
      }
   }

   @Override
   public String signEleStamp(String plain, String image, int keyType, String charsetName) throws WSecurityEngineException {
      if (!this.config.isLogin()) {
         throw new WSecurityEngineException(1001, "请重新pin码登录");
      }

      String charset;
      if (charsetName == null) {
         charset = "UTF-8";
      } else {
         charset = charsetName;
      }

      // without an image the stamp stored on the medium is used
      return image == null
         ? this.signEleStamp(plain, -1L, keyType, -1, charset)
         : this.signEleStamp(plain, image, -1L, keyType, charset);
   }

   @Override
   public String signEleStamp(String signdPlainStamp, String imgBase64, long signTimestamp, int keyType, String charsetName) throws WSecurityEngineException {
      if (signdPlainStamp != null && imgBase64 != null) {
         String stamp = null;
         String picture = "";
         byte[] picb = Base64.decode(imgBase64);
         // "ES" container: picture length at offset 12, picture bytes from offset 328
         if (ByteUtil.byteTOString(picb, 0, 2).equalsIgnoreCase("ES")) {
            int ind = ByteUtil.byteTOIntR(picb, 12, 4);
            byte[] pict = new byte[ind];
            System.arraycopy(picb, 328, pict, 0, ind);
            picture = Base64.encode(pict);
         } else {
            picture = imgBase64;
         }

         String plainToSign = "[`~]" + signdPlainStamp + "[`~]" + picture + "[`~]";

         try {
            stamp = this.signData(plainToSign.getBytes(charsetName), keyType, false);
         } catch (Exception ex) {
            throw new WSecurityEngineException(1015, this.config.getContainerAlias() + "===" + charsetName + "==签名底层错误：" + ex.getMessage());
         }

         if (stamp == null) {
            throw new WSecurityEngineException(1020, "厂商签名发生错误");
         }

         // Same rule as the other stamp methods: a negative value becomes the current time, and
         // the value is stored as seconds.
         if (signTimestamp < 0L || signTimestamp == -1L) {
            signTimestamp = System.currentTimeMillis();
         }

         String finalSignedData = String.valueOf(signTimestamp / 1000L);
         String publicKey = this.getPubKey(this.config.getContainerAlias(), keyType);
         String cert = this.getCert(this.config.getContainerAlias(), keyType);
         if (publicKey != null && cert != null) {
            StringBuffer builder = new StringBuffer();
            builder.append(stamp)
               .append("````")
               .append(publicKey)
               .append("````")
               .append(cert)
               .append("````")
               .append(finalSignedData)
               .append("````")
               .append(this.config.getContainerAlias())
               .append("````")
               .append("[`~][`~]")
               .append(picture)
               .append("[`~]");
            return builder.toString();
         } else {
            throw new WSecurityEngineException(1020, "读取公钥或证书错误");
         }
      } else {
         throw new WSecurityEngineException(1020, "参数输入为空" + signdPlainStamp);
      }
   }

   @Override
   public String getEleStamp(String signEleStamp) throws WSecurityEngineException {
      byte[] picb = Base64.decode(signEleStamp);
      // "ES" container: picture length at offset 12, picture bytes from offset 328
      if (ByteUtil.byteTOString(picb, 0, 2).equalsIgnoreCase("ES")) {
         int ind = ByteUtil.byteTOIntR(picb, 12, 4);
         byte[] pict = new byte[ind];
         System.arraycopy(picb, 328, pict, 0, ind);
         signEleStamp = Base64.encode(pict);
      }

      return signEleStamp;
   }

   @Override
   public boolean isEleStampFormat(String imgBase64) throws WSecurityEngineException {
      byte[] picb = Base64.decode(imgBase64);
      return ByteUtil.byteTOString(picb, 0, 2).equalsIgnoreCase("ES");
   }

   @Override
   public String getSignEleStamp(String signEleStamp) throws WSecurityEngineException {
      String[] ss = signEleStamp.split("````");
      if (ss != null && signEleStamp != null && ss.length == WSecXAppInterfaceImpl.EleStampPart.END.ordinal()) {
         String picture = ss[WSecXAppInterfaceImpl.EleStampPart.PICTURE
            .ordinal()]
            .substring("[`~]".length())
            .substring("[`~]".length());
         int ind = picture.indexOf("[`~]");
         if (ind != -1) {
            picture = picture.substring(0, ind);
         }

         return this.getEleStamp(picture);
      } else {
         throw new WSecurityEngineException(1020, "电子签章格式错误" + ss.length);
      }
   }

   @Override
   public boolean verifyEleStamp(String plain, String eleStampConteat, String charsetName) throws WSecurityEngineException {
      String[] ss = eleStampConteat.split("````");
      if (ss != null && eleStampConteat != null && ss.length == WSecXAppInterfaceImpl.EleStampPart.END.ordinal()) {
         String stamp = "[`~]" + plain + ss[WSecXAppInterfaceImpl.EleStampPart.PICTURE.ordinal()].substring("[`~]".length());
         Boolean ret = false;

         try {
            ret = this.verifySignedData(
               ss[WSecXAppInterfaceImpl.EleStampPart.CERT.ordinal()], stamp.getBytes(charsetName), Base64.decode(ss[WSecXAppInterfaceImpl.EleStampPart.SIGNDATA.ordinal()]), false
            );
            return ret;
         } catch (UnsupportedEncodingException ex) {
            throw new WSecurityEngineException(1020, "字符集非法" + charsetName);
         }
      } else {
         throw new WSecurityEngineException(1020, "电子签章格式错误！");
      }
   }

   @Override
   public String hash(int hashAlg, String cert, byte[]... srcs) throws WSecurityEngineException {
      Digest dig = null;
      X509CertificateStructure certx = null;
      byte[] byteEdit = null;
      String hashedData = null;
      if (hashAlg == 3) {
         if (cert != null) {
            IWSexAsymmAlg algder = this.algBuilder.buildAsymm(cert);
            if (algder == null) {
               throw new WSecurityEngineException(1040, algder + " :ALG no found");
            }

            // The certificate is parsed only for algorithm 3; the other hashes ignore it.
            certx = algder.getCert(Base64.decode(cert));
         }

         byte[] digest = this.sm3Digest(Arrays.byteArrayConcat(srcs), certx, SM3Digest.SM3HASH_ID);
         hashedData = Base64.encode(digest);
      } else {
         new MD5Digest();
         switch(hashAlg) {
            case 0:
               dig = new MD5Digest();
               break;
            case 1:
               dig = new SHA1Digest();
               break;
            case 2:
               dig = new SHA256Digest();
               break;
            case 3:
            default:
               throw new WSecurityEngineException(1002, "no match algType===" + hashAlg);
         }

         // With no arrays passed, the loop does nothing and the result is the digest of empty
         // input.
         for(int i = 0; i < srcs.length; ++i) {
            dig.update(srcs[i], 0, srcs[i].length);
         }

         byteEdit = new byte[dig.getDigestSize()];
         dig.doFinal(byteEdit, 0);
         hashedData = Base64.encode(byteEdit);
      }

      return hashedData;
   }

   @Override
   public String signSignedDataPkcs7(byte[] inData, String cert, int signType) throws WSecurityEngineException {
      if (inData != null && cert != null) {
         SignedDataGenerator signedData = new SignedDataGenerator();
         String digestAlgID = null;
         String signAlgID = null;
         ASN1ObjectIdentifier s = Pkcs7ContentTypes.RSA_DATA;
         ASN1ObjectIdentifier r = Pkcs7ContentTypes.RSA_DATA;
         IWSexAsymmAlg algBuilder = this.algBuilder.buildAsymm(cert);
         if (algBuilder == null) {
            throw new WSecurityEngineException(1040, algBuilder + " :ALG no found");
         }

         byte[] certBin = Base64.decode(cert);
         String keyalg = algBuilder.getKeyAlg(certBin);
         if (!keyalg.equals("RSA-1024") && !keyalg.equals("RSA-2048")) {
            if (!keyalg.equals("SM2-256")) {
               throw new WSecurityEngineException(1039, keyalg + " :Asymm ALG no found");
            }

            signAlgID = "1.2.156.10197.1.501";
            r = Pkcs7ContentTypes.SM2_DATA;
         } else {
            s = Pkcs7ContentTypes.RSA_DATA;
            signAlgID = SignedDataOids.SIGN_RSA;
         }

         if (signType == 1) {
            digestAlgID = SignedDataOids.DIGEST_SHA1;
         } else if (signType == 2) {
            digestAlgID = SignedDataOids.DIGEST_SHA256;
         } else {
            if (signType != 3) {
               throw new WSecurityEngineException(1039, signType + " :hashAlg no found");
            }

            digestAlgID = "1.2.156.10197.1.401";
         }

         // Writes the key algorithm and hash type into the shared config before generation. The
         // change stays in that config for later calls.
         this.getConfig().setAsymmAlg(keyalg, signType);

         try {
            X509CertificateStructure x509 = algBuilder.getCert(certBin);
            if (x509 == null) {
               throw new WSecurityEngineException(1014, "signSignedDataPkcs7 证书解析失败");
            }

            // The same certificate is added to the certificate set and registered as the only
            // signer.
            signedData.addCertificates(new X509CertificateStructure[]{x509});
            signedData.addSigner(x509, signAlgID, digestAlgID, null, null);
            byte[] p7Object = signedData.generate(r, new ByteArrayContent(inData), false, true, this, false, true).getEncoded();
            return p7Object != null ? Base64.encode(p7Object) : null;
         } catch (Exception ex) {
            throw new WSecurityEngineException(1039, ex);
         }
      } else {
         throw new WSecurityEngineException(1020, "signedDataPk1 参数输入为空");
      }
   }

   @Override
   public String signSignedDataPkcs7(byte[] inData, boolean isContentEncrypted, boolean isDetached) throws WSecurityEngineException {
      if (!this.config.isLogin()) {
         throw new WSecurityEngineException(1001, "请重新pin码登录");
      } else if (inData == null) {
         throw new WSecurityEngineException(1020, "inData 参数输入为空");
      } else {
         String cert = this.getCert(this.config.getContainerAlias(), 2);
         SignedDataGenerator signedData = new SignedDataGenerator();
         String digestAlgID = null;
         String signAlgID = null;
         ASN1ObjectIdentifier s = Pkcs7ContentTypes.RSA_DATA;
         ASN1ObjectIdentifier r = Pkcs7ContentTypes.RSA_DATA;
         IWSexAlgBuilder algBuilder = this.algBuilder;
         IWSexAsymmAlg algbuild = algBuilder.buildAsymm(cert);
         if (algbuild == null) {
            throw new WSecurityEngineException(1040, algbuild + " :ALG no found");
         } else {
            byte[] certBin = Base64.decode(cert);
            String keyalg = algbuild.getKeyAlg(certBin);
            if (!keyalg.equals("RSA-1024") && !keyalg.equals("RSA-2048")) {
               if (!keyalg.equals("SM2-256")) {
                  throw new WSecurityEngineException(1039, keyalg + " :Asymm ALG no found");
               }

               signAlgID = "1.2.156.10197.1.501";
               r = Pkcs7ContentTypes.SM2_DATA;
            } else {
               s = Pkcs7ContentTypes.RSA_DATA;
               signAlgID = SignedDataOids.SIGN_RSA;
            }

            int signType = this.config.getAlgHash();
            if (signType == 1) {
               digestAlgID = SignedDataOids.DIGEST_SHA1;
            } else if (signType == 2) {
               digestAlgID = SignedDataOids.DIGEST_SHA256;
            } else {
               if (signType != 3) {
                  throw new WSecurityEngineException(1039, signType + " :hashAlg no found");
               }

               digestAlgID = "1.2.156.10197.1.401";
            }

            this.getConfig().setAsymmAlg(keyalg, signType);

            try {
               X509CertificateStructure x509 = algbuild.getCert(certBin);
               if (x509 == null) {
                  throw new WSecurityEngineException(1014, "signSignedDataPkcs7 证书解析失败");
               } else {
                  signedData.addCertificates(new X509CertificateStructure[]{x509});
                  signedData.addSigner(x509, signAlgID, digestAlgID, null, null);
                  byte[] p7Object = signedData.generate(r, new ByteArrayContent(inData), isContentEncrypted, isDetached, this, false, false).getEncoded();
                  return p7Object != null ? Base64.encode(p7Object) : null;
               }
            } catch (Exception ex) {
               throw new WSecurityEngineException(1039, ex);
            }
         }
      }
   }

   @Override
   public boolean verifySignedDataPkcs7(String p7Object) throws WSecurityEngineException {
      throw new WSecurityEngineException(1999, "verifySignedDataPkcs7 no impl");
   }

   @Override
   public boolean verifySignedDataPkcs7(String p7Object, byte[] inData, boolean isDetached) throws WSecurityEngineException {
      boolean ret = false;

      try {
         byte[] p7b = Base64.decode(p7Object);
         SignedDataParser parser = new SignedDataParser(new ByteArrayInputStream(p7b));
         CertStore cst = parser.getCertificates("Collection");
         Collection signers = parser.getSignerInfos().getSigners();

         // The update step resets ret to false after each signer that fails. On success, break
         // leaves before the reset, so true is returned; with no signers, or none verifying, the
         // result is false.
         for(Iterator it = signers.iterator(); it.hasNext(); ret = false) {
            SignerInformation signer = (SignerInformation)it.next();
            String digestAlgID = signer.getDigestAlgorithmId().getAlgorithm().getId();
            int signType;
            if (SignedDataOids.DIGEST_SHA1.equals(digestAlgID)) {
               signType = 1;
            } else if (SignedDataOids.DIGEST_SHA256.equals(digestAlgID)) {
               signType = 2;
            } else {
               if (!"1.2.156.10197.1.401".equals(digestAlgID)) {
                  throw new WSecurityEngineException(1039, digestAlgID + " :getDigestAlgorithmID no found");
               }

               signType = 3;
            }

            Collection certCollection = cst.getCertificates(signer.getSignerId());
            Iterator certIt = certCollection.iterator();
            X509Certificate cert = (X509Certificate)certIt.next();
            String certb64 = Base64.encode(cert.getEncoded());
            byte[] signData = signer.getSignature();
            ret = this.verifySignedData(certb64, inData, signData, signType, isDetached);
            if (ret) {
               ret = true;
               break;
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         throw new WSecurityEngineException(1039, ex.getMessage());
      }

      return ret;
   }

   @Override
   public String encodeP7EnvelopedData(byte[] inData, String recipientCertb64) throws WSecurityEngineException {
      if (inData == null) {
         throw new WSecurityEngineException(1020, "signData参数输入为空");
      } else {
         IWSexAlgBuilder algBuilder = this.algBuilder;
         IWSexAsymmAlg algbuild = algBuilder.buildAsymm(recipientCertb64);
         ASN1ObjectIdentifier algOID = Pkcs7ContentTypes.RSA_ENVELOPED_DATA;
         if (algbuild == null) {
            throw new WSecurityEngineException(1040, "ALG no found");
         } else {
            String keyalg = algbuild.getKeyAlg(Base64.decode(recipientCertb64));
            EnvelopedDataGenerator p7Builder = null;
            if (!keyalg.equals("RSA-1024") && !keyalg.equals("RSA-2048")) {
               if (!keyalg.equals("SM2-256")) {
                  throw new WSecurityEngineException(1040, "ALG no found");
               }

               p7Builder = new Sm2EnvelopedDataGenerator();
               p7Builder.addSm2Recipient(recipientCertb64);
               algOID = Pkcs7ContentTypes.SM2_ENVELOPED_DATA;
            } else {
               p7Builder = new RsaEnvelopedDataGenerator();
               p7Builder.addRsaRecipient(recipientCertb64);
               algOID = Pkcs7ContentTypes.RSA_ENVELOPED_DATA;
            }

            this.getConfig().setAsymmAlg(keyalg, this.getConfig().getAlgHash());

            try {
               byte[] p7Object = p7Builder.generate(algOID, this, new ByteArrayContent(inData), null).getEncoded();
               return Base64.encode(p7Object);
            } catch (Exception ex) {
               throw new WSecurityEngineException(1040, ex);
            }
         }
      }
   }

   @Override
   public String decodeP7EnvelopedData(String p7Object, String cert) throws WSecurityEngineException {
      throw new WSecurityEngineException(1999, "decodeP7EnvelopedData no impl");
   }

   /**
    * Returns the 32-byte SM3 digest of src. With a certificate, addId first feeds the affine x and
    * y of the decoded public-key point together with userid. The 64-byte copy starting at index 1
    * needs the public key bits to be at least 65 bytes long, otherwise System.arraycopy throws.
    */
   private byte[] sm3Digest(byte[] src, X509CertificateStructure certx, byte[] userid) {
      byte[] z = new byte[64];
      if (certx != null) {
         // public key bits without their first byte
         System.arraycopy(certx.getSubjectPublicKeyInfo().getPublicKeyData().getBytes(), 1, z, 0, z.length);
      }

      byte[] e = new byte[32];
      SM2Signer signer = new SM2Signer();
      SM3Digest digest = new SM3Digest();
      if (certx == null) {
         digest.update(src, 0, src.length);
         digest.doFinal(e, 0);
      } else {
         // normalize() puts the point in affine form, so the x and y handed to addId are the
         // affine coordinates.
         ECPoint ecPoint = signer.decodePoint(z).normalize();
         digest.addId(ecPoint.getAffineXCoord().toBigInteger(), ecPoint.getAffineYCoord().toBigInteger(), userid);
         digest.update(src, 0, src.length);
         digest.doFinal(e, 0);
      }

      return e;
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
   public boolean finalizeEnv() {
      return this.wirelessInterface.finalizeEnv();
   }

   /**
    * The declaration order gives the position of each "````"-separated stamp part and must match
    * the append order in the stamp methods. END is not a part; its ordinal, 6, is the part count
    * the parsers expect.
    */
   private static enum EleStampPart {
      SIGNDATA,
      PUBLICKEY,
      CERT,
      CURRENTTIME,
      ALIAS,
      PICTURE,
      END;
   }
}
