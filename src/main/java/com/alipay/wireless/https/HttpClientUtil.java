/*
 * Performs plain HTTP POST and GET calls and returns the body as a string. Each call builds a
 * fresh DefaultHttpClient, can ask for gzip, and accepts only status 200. The body goes through
 * zip, which inflates it when the response declares gzip encoding. Otherwise zip returns null, and
 * EntityUtils reads the body instead. Failures surface as NetErrorException with error code 2 for
 * SSLException and 1 for everything else.
 */
package com.alipay.wireless.https;

import com.alipay.wireless.exception.NetErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil{

	public static String post(String netAddress,String request,boolean isZip) throws NetErrorException{
		String rev=null;
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(netAddress);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
			httppost.addHeader("Cache-Control", "no-cache");
			httppost.addHeader("Accept-Charset", "UTF8");
			if(isZip){
				httppost.addHeader("Accept-Encoding", "gzip");
			}
			httppost.setEntity(new StringEntity(request));
			HttpResponse response = httpclient.execute(httppost);
			int code=response.getStatusLine().getStatusCode();
			// A non-200 status throws here, but inside the try it is caught by the generic handler
			// below and rewrapped, so the caller sees code 1 with this exception as the cause.
			if(code!=200){
				NetErrorException nee = new NetErrorException("ErrorCode:"+code);
				nee.setErrorCode(1);
				throw nee;
			}
			// zip must run before EntityUtils because it inspects only the header before reading
			// content, so a body that is not gzip is still unread for toString.
			byte[] data = zip(response.getEntity());
			if(data!=null){
				rev = new  String(data,"UTF-8"); 
			}else{
				rev =  EntityUtils.toString(response.getEntity());
			}	
		}catch(SSLException e){
			// SSLException is caught ahead of the broader Exception so that TLS failures get the
			// distinct code 2.
			NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(2);
			throw ne;
		}catch(Exception e){
			NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(1);
			throw ne;
		}

		return rev;
	}
	public static String get(String netAddress,boolean isZip) throws NetErrorException{
		String rev=null;

		// getHttpEntity already throws for a non-200 status, so a null entity here means the
		// response carried no body.
		HttpEntity entity=getHttpEntity(netAddress,isZip);


		if(entity==null) return null;
		try{
			byte[] data = zip(entity);
			if(data!=null){
				rev = new  String(data,"UTF-8"); 
			}else{
				rev =  EntityUtils.toString(entity);
			}	
		}catch(Exception e){
			NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(1);
			throw ne;
		}
		return rev;
	}

	public static HttpEntity getHttpEntity(String netAddress,boolean isZip) throws NetErrorException{
		HttpEntity rev=null;
		try {   
			HttpGet httpGet = new HttpGet(netAddress);   
			HttpClient httpClient = new DefaultHttpClient();   

			if(isZip){
				httpGet.addHeader("Accept-Encoding", "gzip");
			}
			HttpResponse response = httpClient.execute(httpGet);   
			int code=response.getStatusLine().getStatusCode();
			if(code!=200){
				NetErrorException nee = new NetErrorException("ErrorCode:"+code);
				nee.setErrorCode(1);
				throw nee;
			}
			rev= response.getEntity();  
		} catch(SSLException e){
			NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(2);
			throw ne;
		}catch (Exception e) {   
			NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(1);
			throw ne;
		}   
		return rev;
	}

	/**
	 * Matches case-insensitively against each element of Content-Encoding, so a header value GZIP
	 * matches gzip. With no such header the result is false.
	 */
	public static boolean hasHeadElement(HttpEntity entity,String elementName){
		boolean rev=false;
		Header ceheader = entity.getContentEncoding();
		if (ceheader != null) {
			HeaderElement[] codecs = ceheader.getElements();
			for (int i = 0; i < codecs.length; i++) {
				if (codecs[i].getName().equalsIgnoreCase(elementName)) {
					rev=true;
					break;
				}
			}
		}    	
		return rev;
	}

	// Decompresses a gzip-encoded entity; returns null when the entity is not gzip-encoded.
	private static byte [] zip(HttpEntity entity) throws HttpException, IOException{
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] bs=null;
		if(hasHeadElement(entity,"gzip")){
			InputStream input=entity.getContent();
			GZIPInputStream gzip = new GZIPInputStream(input);
			byte[] buffer = new byte[1024];
			int cnt=0;
			// Copies the inflated stream at most 1024 bytes per read until read returns -1. For
			// example, a 2500-byte body might take reads of 1024, 1024 and 452 before -1.
			do{
				cnt=gzip.read(buffer,0,buffer.length);
				if(cnt!=-1){
					byteStream.write(buffer, 0, cnt);	
				}
			}while(cnt>-1);
			bs=byteStream.toByteArray();
		}
		return bs;
	}
}
