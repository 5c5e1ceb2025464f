/*
 * Sends a request whose method is encoded as a GET: or POST: prefix on the url, and returns the
 * response body as one string. send strips the prefix, and execute redirects the host through
 * toServer and opens a connection with fixed timeouts. The content goes either into the query
 * string or into the POST body. Failures are thrown back to the caller.
 */
package com.telvovex.sdk.common.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
	static {
		// Disables HTTP keep-alive for the whole process, so each request opens a new connection.
		System.setProperty("http.keepAlive", "false");
	}

	public static String send(String url, String content) throws Exception {
		if (url.startsWith("GET:")) {
			url = url.substring("GET:".length());
			return HttpUtil.execute("GET", url, content);
		} else if (url.startsWith("POST:")) {
			url = url.substring("POST:".length());
			return HttpUtil.execute("POST", url, content);
		}

		// A url with neither prefix is not sent at all and yields an empty string.
		return "";
	}

	/**
	 * With the system property telvovex.server set (e.g. http://127.0.0.1:8931), the url's
	 * scheme://host[:port] is replaced by it; unset, the url stays as it is.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("telvovex.server");
		return server == null || server.length() == 0 ? url : url.replaceFirst("^[a-zA-Z]+://[^/]*", server);
	}

	private static String execute(String method, String targetUrl, String content) throws Exception {
		targetUrl = toServer(targetUrl);
		HttpURLConnection conn = null;
		InputStream responseStream = null;
		String result = "";
		BufferedReader reader = null;

		try {
			// Without content, only the method is set. GET content goes into the query string as
			// given, and POST content is written as a text/plain body.
			if (null == content || "".equals(content)) {
				conn = openConnection(new URL(targetUrl));
				conn.setRequestMethod(method);
				conn.setDoInput(true);
				conn.connect();
			} else if ("GET".equals(method)) {
				URL requestUrl = new URL(targetUrl + "?" + content);
				conn = openConnection(requestUrl);
				conn.setRequestMethod(method);
				conn.setDoInput(true);
			} else if ("POST".equals(method)) {
				URL requestUrl = new URL(targetUrl);
				conn = openConnection(requestUrl);
				conn.setRequestMethod(method);
				conn.setRequestProperty("content-type", "text/plain");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				// POST提交参数
				PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
				printWriter.write(content);
				printWriter.flush();
			}

			// HttpURLConnection throws here for an error status such as 404, so such replies reach
			// the caller as an exception rather than a body.
			responseStream = conn.getInputStream();

			reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
			StringBuffer buff = new StringBuffer();
			String line = null;
			// readLine drops line terminators, so a multi-line body comes back joined with no
			// separators.
			while ((line = reader.readLine()) != null) {
				buff.append(line);
			}
			result = buff.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				responseStream.close();
				reader.close();
			} catch (Exception e) {
				// ignore
			}
		}

		return result;
	}

	private static HttpURLConnection openConnection(URL requestUrl) throws Exception {
		HttpURLConnection conn = null;
		conn = (HttpURLConnection) requestUrl.openConnection();
		// Connecting and reading each time out after 10000 ms. Redirects are not followed, so a
		// 3xx reply is read as it stands.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(false);
		return conn;
	}
}
