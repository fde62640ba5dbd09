/*
 * Carries the URL, method, headers, body encoding and body of one request, each read back through
 * an accessor; a GET passes null for headers, media type and body.
 */
package galsazo.reverse;

import java.util.Map;

public class RequestHolder {

	private final String mUrl;
	private final HttpMethod mMethod;
	private final Map<String, String> mHeaders;
	private final MediaType mMediaType;
	/**
	 * Depending on the media type, the tests pass a String, a field map, a map holding a File, or
	 * an okhttp RequestBody.
	 */
	private final Object mBody;

	public RequestHolder(String url, HttpMethod method, Map<String, String> headers, MediaType mediaType, Object body) {
		mUrl = url;
		mMethod = method;
		mHeaders = headers;
		mMediaType = mediaType;
		mBody = body;
	}

	public String url() {
		return mUrl;
	}

	public HttpMethod method() {
		return mMethod;
	}

	public Map<String, String> headers() {
		return mHeaders;
	}

	public MediaType mediaType() {
		return mMediaType;
	}

	public Object body() {
		return mBody;
	}
}
