/*
 * Declares the byte-array contract for SM2 encryption, decryption, signing, verification, key
 * generation and SM3 hashing; SM2Engine reads a leading status integer from each result.
 */
package cn.org.bjca.wsecx.soft.sm.sm2;

public interface ISM2
{
    public byte[] sm2Encrypt(byte[] inPublicKey, byte[] inPlainText);

    public byte[] sm2Decrypt(byte[] inCipherText, byte[] inPrivateKey);

    public byte[] sm2Sign(int inAlgId, byte[] inPlainText, byte[] inPrivateKey);

    public byte[] sm2Verify(int inAlgId, byte[] inPlainText, byte[] inSignText, byte[] inPublicKey);

    public byte[] sm2GenKeyPair();

    public byte[] sm3Hash(byte[] inPlain, byte[] inPublicKey, byte[] inUserId);
}
