// Stand-in for the BJCA WSecX SDK's WSexAsymmAlgRSA2048 (not served): the RSA algorithm, with 2048-bit keys from initParam.
package cn.org.bjca.wsecx.soft.build;

public class WSexAsymmAlgRSA2048 extends WSexAsymmAlgRSA1024 {
}
