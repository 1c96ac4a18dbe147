/*
 * Builds HttpURLConnection objects for a URL, going through the system default HTTP proxy when one
 * is set and connecting directly otherwise. Every public buildConnect overload funnels into the
 * four-argument version. That version calls build to open the connection with a five-second
 * connect timeout, then sets GET or POST and copies request headers from the map. A proxy host
 * with no usable port gives null plus an IConnectBuildError callback instead of an exception,
 * while URL or open failures become NetErrorException.
 */
package com.alipay.wireless.https;

import com.alipay.wireless.exception.NetErrorException;
import com.alipay.wireless.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 连接建立工厂
 * 
 */
final class HttpConnectionFactory {

	/**
	 * Code passed to IConnectBuildError.handlerError when a default proxy host is set but its port
	 * is -1.
	 */
	public static final byte ERROR_PROXY = 0x01;

	public static HttpURLConnection buildConnect(boolean isGet,
			String netAdress, HashMap<String, String> requestAtrrs,
			IConnectBuildError errorHandler) throws NetErrorException {
		HttpURLConnection conn = null;
		// A null result means build has already reported the proxy error, so null is returned with
		// no method or headers applied.
		conn = build(netAdress, errorHandler);
		if (conn == null) {
			//has handle in build
		} else {
			try {
				if (!isGet)
					conn.setRequestMethod("POST");
				else
					conn.setRequestMethod("GET");
			} catch (ProtocolException e) {
				// A rejected method name is only printed, and the connection keeps its default
				// method.
				e.printStackTrace();
			}
			// Each map entry becomes one request header; a null map adds none.
			if (requestAtrrs != null) {
				Set<Map.Entry<String, String>> set = requestAtrrs.entrySet();
				if (set != null) {
					Iterator<Map.Entry<String, String>> iterator = set.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, String> entry = iterator.next();
						conn.addRequestProperty(entry.getKey(), entry
								.getValue());
					}
				}
			}
			conn.setUseCaches(false);
		}
		return conn;
	}

	public static HttpURLConnection buildConnect(String netAdress,
			HashMap<String, String> requestAtrrs,
			HttpConnectionFactory.IConnectBuildError errorHandler)
			throws NetErrorException {
		return buildConnect(true, netAdress, requestAtrrs, errorHandler);
	}

	public static HttpURLConnection buildConnect(String netAdress,
			HttpConnectionFactory.IConnectBuildError errorHandler)
			throws NetErrorException {
		return buildConnect(true, netAdress, null, errorHandler);
	}

	public static HttpURLConnection buildConnect(String netAdress)
			throws NetErrorException {
		return buildConnect(true, netAdress, null, null);
	}

	private static HttpURLConnection build(String netAdress,
			IConnectBuildError errorHandler) throws NetErrorException {
		try {
			URL url = new URL(netAdress);
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			HttpURLConnection conn = null;
			if (!StringUtil.isEmpty(proxyHost)) {
				// A proxy host with port -1 cannot form a socket address, so the build stops here
				// and returns null rather than connecting directly.
				if (proxyPort == -1) {
					if (errorHandler != null)
						errorHandler.handlerError(ERROR_PROXY);
					return null;
				}
				InetSocketAddress sa = new InetSocketAddress(proxyHost,
						proxyPort);
				java.net.Proxy proxy = new java.net.Proxy(
						java.net.Proxy.Type.HTTP, sa);
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else
				conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setUseCaches(false);
			return conn;
		} catch (Exception e) {
			// Every failure, including a malformed URL, surfaces as the same NetErrorException
			// message without the original exception attached.
			e.printStackTrace();
			throw new NetErrorException("net can not connect");
		}
	}

	/**
	 * Callback for build problems that return null instead of throwing; ERROR_PROXY is the only
	 * code sent here.
	 */
	public interface IConnectBuildError {
		public void handlerError(byte error);
	}
}
