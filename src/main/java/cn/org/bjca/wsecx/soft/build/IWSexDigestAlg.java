/*
 * Digest contract: hash computes a digest, and verify checks one against data.
 */
package cn.org.bjca.wsecx.soft.build;

public interface IWSexDigestAlg {
  public byte[] hash(byte[] orig);

  public boolean verify(byte[] orig, byte[] hash);
}
