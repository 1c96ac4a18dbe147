/*
 * Converts a CertKey to and from a flat byte layout, and also builds one from separate fields.
 * getByteCert writes one byte of certificate type and one byte of key use. It then writes the
 * public key, private key and certificate, each as a four-byte big-endian length followed by that
 * many bytes. getCert(byte[]) reads the same layout back in the same order, so the two methods
 * must change together.
 */
package cn.org.bjca.wsecx.soft.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CertKeyBuild {
	
	/**
	 * 获取证书对应的字节数组
	 */
	public static byte[] getByteCert(CertKey cert) throws IOException{
		// Only key use 1 or 2 is written; any other value returns null. Example: key use 1, a
		// 3-byte public key and no private key or certificate gives 2 + (4+3) + 4 + 4 = 17 bytes.
		byte[] bcert = null ;
		ByteArrayOutputStream bos =new ByteArrayOutputStream();
		DataOutputStream dos =new DataOutputStream(bos);
		if(cert.getKeyUse()==1||cert.getKeyUse()==2){
			// write(int) keeps only the low eight bits, so a type or key use above 255 does not
			// round-trip.
			dos.write((int)cert.getCertType());
			dos.write((int)cert.getKeyUse());
			if(cert.getPubKey()!=null){
				int len= cert.getPubKey().length;
				dos.writeInt(len);
				dos.write(cert.getPubKey(), 0, len);
			}else{
				// A null field is stored as length 0, which getCert reads back by leaving that
				// field unset.
				dos.writeInt(0);
			}
			if(cert.getPriKey()!=null){
				int len = cert.getPriKey().length;
				dos.writeInt(len);
				dos.write(cert.getPriKey(),0,len);
			}else{
				dos.writeInt(0);
			}
			if(cert.getCert()!=null){
				dos.writeInt(cert.getCert().length);
				dos.write(cert.getCert(),0,cert.getCert().length);
			}else{
				dos.writeInt(0);
			}
			dos.flush();
			bos.flush();
			bcert = bos.toByteArray();
			
			dos.close();
			bos.close();
			
		}
		
		return bcert;
	}
	
	/**
	 * 根据byte数组得到证书
	 */
	public static CertKey getCert(byte[] bcert) throws IOException{
		// A null array returns null. On an empty array read() returns -1 for both type and key
		// use. Each blob is read only while bytes remain, so a short array leaves the later fields
		// unset; the key-use byte is not checked here.
		CertKey cert = new CertKey();
		if(bcert!=null){
			ByteArrayInputStream bis =new ByteArrayInputStream(bcert);
		    DataInputStream dis =new DataInputStream(bis) ;
		    cert.setCertType(dis.read());

		    cert.setKeyUse(dis.read());
		    
		    
		    if(dis.available()>0){
		        int pre =dis.readInt();
		        if(pre>0){
			    	byte[] temp= new byte[pre]; 
			    	dis.read(temp);
			    	cert.setPubKey(temp);
		    	}
		    }
		    
		    if(dis.available()>0){
		    	int pri =dis.readInt();
			    if(pri>0){
			    	byte[] temp= new byte[pri];
			    	dis.read(temp);
			    	cert.setPriKey(temp);
			    }
		    }
		   
		    
		    if(dis.available()>0){
		    	int len =dis.readInt();
			    if(len>0){
			       	byte[] temp= new byte[len]; 
			    	dis.read(temp);
			        cert.setCert(temp);
			    }
		    }
		    dis.close();
		    bis.close();
		    
	
			
			
		}else{
			cert = null;
		}
		return cert;
	}
	
	/**
	 * Copies the five values into a new CertKey with no checks; null arrays stay null.
	 */
	public static CertKey getCert(int certType,int keyUse,byte[] priKey,byte[] pubKey,byte[] certT){
		CertKey cert = new CertKey();
		cert.setCertType(certType);
		cert.setKeyUse(keyUse);
		cert.setPriKey(priKey);
		cert.setPubKey(pubKey);
		cert.setCert(certT);
		return cert;
		
	}

}
