/*
 * Collects a URL, params and headers, then sends them in one call to execute. execute stores the
 * body as a string that getResponse returns. The required call order is: add params and headers,
 * call execute, then call getResponse. getResponse returns null until an execute succeeds.
 */
package com.belrador.cropinfo.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * One REST call: GET sends the params in the query, POST sends them form-encoded. The headers go
 * as given, and the response body is kept for getResponse.
 */
public class RestClient {

	public enum RequestMethod {
		GET, POST
	}

	private String url;
	private String response;
	/**
	 * Params and headers are never cleared, so executing the same instance again resends
	 * everything added so far.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private List<NameValuePair> headers = new ArrayList<NameValuePair>();

	public RestClient(String url) {
		this.url = url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public String getResponse() {
		return response;
	}

	public void execute(RequestMethod method) throws Exception {
		HttpRequestBase request;
		if (method == RequestMethod.GET) {
			String query = URLEncodedUtils.format(params, "UTF-8");
			request = new HttpGet(query.length() == 0 ? url
					: url + (url.contains("?") ? "&" : "?") + query);
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		}
		for (NameValuePair header : headers) {
			request.addHeader(header.getName(), header.getValue());
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client.execute(request);
			// If execute throws before this line, any earlier response is kept.
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} finally {
			// Each call uses a fresh client, and the finally block shuts down its connections even
			// when the request fails.
			client.getConnectionManager().shutdown();
		}
	}
}
