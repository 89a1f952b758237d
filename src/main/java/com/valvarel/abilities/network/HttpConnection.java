/*
 * Builds a new Apache HttpClient for each request, using the carrier proxy on mobile networks, and
 * runs one NetworkRequest as a GET or a POST. sendRequest calls createClient, which first checks
 * getNetworkState and, on mobile, reads getApnInfo for the proxy. After the exchange the request
 * is aborted and the client's connection manager is shut down, so no client is reused. A 200
 * response is reported through deliverBytes with the body bytes; failures are reported as -899
 * with a message.
 */
package com.valvarel.abilities.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valvarel.common.AppLog;
import com.valvarel.core.models.NetworkRequest;
import com.valvarel.feature.yabe.logic.LinkeApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParamBean;
import org.apache.http.params.HttpParams;

public class HttpConnection {
	/** 连接超时 */
	public static int connectTimeout = 30 * 1000;
	/** 读取响应超时 */
	public static int readTimeout = 60 * 1000;
	/** 缓冲区大小 */
	public static int bufferSize = 8 * 1024;

	private static final String logTag = HttpConnection.class.getName();
	// wap网络体制
	final static Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");
	private static HttpRequestRetryHandler retryHandler = new RetryHandler();

	public enum NetworkState {
		/** 没信号 */
		NOTHING,
		/** 手机网络 */
		MOBILE,
		/** Wifi网络 */
		WIFI;
	}

	/**
	 * @return 创建HttpClient实例
	 * 
	 * @throws NoSignalException
	 */
	public static HttpClient createClient(Context context) throws NoSignalException {
		HttpClient client;
		NetworkState state = getNetworkState(context);
		// With no active or available network, nothing is built; sendRequest reports this
		// exception as -899 with the no-network message.
		if (state == NetworkState.NOTHING) {
			throw new NoSignalException("NoSignalException");
		}
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only plain http on port 80 is registered with the connection manager.
		schemeRegistry
				.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		HttpParams params = new BasicHttpParams();
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(cm, params);
		if (state == NetworkState.MOBILE) {
			ProxyInfo proxyInfo = getApnInfo(context);
			// getApnInfo turns a missing system proxy host into an empty string, so the proxy is
			// set only when one is configured; its port falls back to 80.
			if (!TextUtils.isEmpty(proxyInfo.proxyHost)) {
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyInfo.proxyHost, proxyInfo.proxyPort));
			}
		}
		// The bean writes into the params object the client already holds, so these settings take
		// effect even though they are applied after the client is constructed.
		HttpConnectionParamBean httpParams = new HttpConnectionParamBean(client.getParams());
		httpParams.setSoTimeout(connectTimeout);
		httpParams.setConnectionTimeout(connectTimeout);
		httpParams.setSocketBufferSize(bufferSize);
		httpParams.setTcpNoDelay(true);
		return client;
	}

	/**
	 * Ends a single exchange: abort releases the request's connection, and shutdown closes the
	 * per-request client. Either argument may be null, as it is when createClient threw.
	 */
	private static void abortRequest(HttpRequestBase request, HttpClient client) {
		if (request != null) {
			request.abort();
		}
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 获取网络类型，Wifi及手机网络
	 */
	public static NetworkState getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		try {
			info = manager.getActiveNetworkInfo();
		} catch (NullPointerException e) {
			// 获取失败时视为没有网络
		}
		// Any available type other than TYPE_MOBILE, such as Ethernet, is reported as WIFI; no
		// info or an unavailable network gives NOTHING.
		if (info != null && info.isAvailable()) {
			return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkState.MOBILE
					: NetworkState.WIFI;
		}
		return NetworkState.NOTHING;
	}

	/**
	 * 如果需要代理的apn，获取代理主机及端口。
	 */
	public static ProxyInfo getApnInfo(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ProxyInfo proxyInfo = new ProxyInfo();
		Cursor cr = null;
		try {
			// A failing query is swallowed and leaves cr null, which sends the lookup straight to
			// the fallbacks below.
			cr = context.getContentResolver().query(
					preferredApnUri,
					new String[] { "name", "apn", "proxy", "port" }, null, null,
					null);
		} catch (Exception e) {
		}
		if (cr != null) {
			cr.moveToFirst();
			// Only the first row is read; a null column becomes an empty string and any other
			// value is trimmed. With no row, name stays null unless the N/A case below applies.
			if (!cr.isAfterLast()) {
				proxyInfo.name = cr.getString(0) == null ? "" : cr.getString(0)
						.trim();
				proxyInfo.apn = cr.getString(1) == null ? "" : cr.getString(1)
						.trim();
			}
			cr.close();
		}
		if (TextUtils.isEmpty(proxyInfo.apn)) {
			// fallback改用ConnectivityManager
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				proxyInfo.apn = info.getExtraInfo();
			}
		}
		if (TextUtils.isEmpty(proxyInfo.apn)) {
			// 再改用运营商名称
			proxyInfo.apn = tm.getNetworkOperatorName();
		}
		if (TextUtils.isEmpty(proxyInfo.apn)) {
			// 仍没有apn时使用N/A
			proxyInfo.name = "N/A";
			proxyInfo.apn = "N/A";
		}
		// The proxy comes from the system default whatever APN source was used; an empty host
		// becomes "", and a port of zero or less, such as the -1 reported when no proxy is set,
		// becomes 80.
		proxyInfo.proxyHost = Proxy.getDefaultHost();
		proxyInfo.proxyHost = TextUtils.isEmpty(proxyInfo.proxyHost) ? ""
				: proxyInfo.proxyHost;
		proxyInfo.proxyPort = Proxy.getDefaultPort();
		proxyInfo.proxyPort = proxyInfo.proxyPort > 0 ? proxyInfo.proxyPort : 80;
		return proxyInfo;
	}

	/**
	 * Result holder filled by getApnInfo; the package-private constructor keeps creation inside
	 * this package.
	 */
	public static class ProxyInfo {
		/** apn名字 */
		public String name;
		/** apn信息 */
		public String apn;
		/** 代理主机 */
		public String proxyHost;
		/** 代理主机端口 */
		public int proxyPort;

		ProxyInfo() {
		}
	}

	public void sendRequest(NetworkRequest request) {
		// A null or blank URL skips the exchange and falls through to the final -899 network-error
		// delivery.
		if (request.getUrl() != null && request.getUrl().trim().length() > 0) {
			HttpPost httpPost = null;
			HttpRequestBase httpGet = null;
			HttpResponse response = null;
			HttpClient nAHttpClient = null;
			try {
				nAHttpClient = createClient(LinkeApplication.instance);
				if (request.getMethod() == "GET") {
					httpGet = new HttpGet(request.getUrl());
					// Asks for gzip; the body bytes are passed on exactly as they are read from
					// the entity.
					httpGet.addHeader("Accept-Encoding", "gzip");
					response = nAHttpClient.execute(httpGet);
				} else {
					httpPost = new HttpPost(request.getUrl());
					// The POST body is taken from the request as it is; any method value that does
					// not match GET is sent as a POST.
					httpPost.setEntity(request.getBody());
					httpPost.addHeader("Accept-Encoding", "gzip");
					response = nAHttpClient.execute(httpPost);
				}
				// The body is read only for a 200 with a listener present; any other status, or a
				// missing listener, drops out of the try and ends at the final network-error
				// delivery.
				if ((request.getListener() != null) && response != null
						&& (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
					byte[] b = new byte[1024];
					InputStream is = response.getEntity().getContent();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int len = 0;
					// Copies the stream in 1024-byte chunks until read returns no more bytes, then
					// delivers status 200 with a null message.
					while ((len = is.read(b)) > 0) {
						bos.write(b, 0, len);
					}
					is.close();
					bos.close();
					request.deliverBytes(HttpStatus.SC_OK, null, bos.toByteArray());
					// The finally block still runs after this return, so the client is torn down
					// after delivery.
					return;
				}
			} catch (NoSignalException nse) {
				AppLog.error(logTag, nse.toString());
				request.deliverBytes(-899, "网络不通", null);
				return;
			} catch (Exception e) {
				AppLog.error(logTag, e.toString());
				request.deliverBytes(-899, "网络错误", null);
				return;
			} finally {
				// Runs on every path, including the returns above; the request variable for the
				// other method stays null, which abortRequest tolerates.
				if (request.getMethod() == "GET") {
					abortRequest(httpGet, nAHttpClient);
				} else {
					abortRequest(httpPost, nAHttpClient);
				}
			}
		}
		// Reached for a blank URL, a non-200 status or a missing listener.
		request.deliverBytes(-899, "网络错误", null);
	}
}
