/*
 * Adapts an OkHttp response body to ResponseBody, read either as a stream or as a whole string.
 */
package galsazo.reverse;

import java.io.IOException;
import java.io.InputStream;

class OkHttpResponseBody implements ResponseBody {

	private okhttp3.ResponseBody mBody;

	public OkHttpResponseBody(okhttp3.ResponseBody body) {
		mBody = body;
	}

	@Override
	public InputStream stream() {
		return mBody.byteStream();
	}

	@Override
	public String string() throws IOException {
		// Reads the whole body; an OkHttp body can be consumed only once.
		return mBody.string();
	}
}
