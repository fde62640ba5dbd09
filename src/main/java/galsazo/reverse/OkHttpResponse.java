/*
 * Wraps an OkHttp response so callers read its status, headers and body through the library's
 * Response interface rather than OkHttp types.
 */
package galsazo.reverse;

class OkHttpResponse implements Response {

	private okhttp3.Response mResponse;
	private ResponseBody mResponseBody;

	public OkHttpResponse(okhttp3.Response response) {
		mResponse = response;
		// The body wrapper is made once here, so body() returns the same object on every call.
		mResponseBody = new OkHttpResponseBody(response.body());
	}

	@Override
	public boolean isSuccessful() {
		return mResponse.isSuccessful();
	}

	@Override
	public int code() {
		return mResponse.code();
	}

	@Override
	public String message() {
		return mResponse.message();
	}

	@Override
	public String header(String name) {
		return mResponse.header(name);
	}

	@Override
	public String header(String name, String defValue) {
		// Returns defValue when the header is absent.
		return mResponse.header(name, defValue);
	}

	@Override
	public ResponseBody body() {
		return mResponseBody;
	}
}
