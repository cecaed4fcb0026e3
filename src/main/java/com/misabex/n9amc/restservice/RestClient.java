package com.misabex.n9amc.restservice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Shared HTTP client of every service: headers are sent as given, the params go as a URL-encoded
 * query string on GET and as a form body on POST. The body is kept on an error status too.
 */
public class RestClient {

	private final ArrayList<String[]> params = new ArrayList<String[]>();
	private final ArrayList<String[]> headers = new ArrayList<String[]>();
	private final String url;
	private int responseCode;
	private String message;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return message;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void AddParam(String name, Object value) {
		params.add(new String[] { name, String.valueOf(value) });
	}

	public void AddHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/** method is the calling service's own RequestMethod; only its name (GET or POST) counts. */
	public void Execute(Enum<?> method) throws Exception {
		StringBuilder query = new StringBuilder();
		for (String[] p : params) {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1], "UTF-8"));
		}
		boolean post = "POST".equals(method.name());
		HttpURLConnection connection = (HttpURLConnection) new URL(
				post || query.length() == 0 ? url : url + "?" + query).openConnection();
		try {
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			for (String[] h : headers) {
				connection.setRequestProperty(h[0], h[1]);
			}
			if (post) {
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			responseCode = connection.getResponseCode();
			message = connection.getResponseMessage();
			InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			response = body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
