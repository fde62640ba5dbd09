/*
 * Plugs OkHttp into the Adapter interface, resetting the shared client on construction and
 * wrapping each request in an OkCall.
 */
package galsazo.reverse;

import okhttp3.OkHttpClient;

public class OkHttpAdapter implements Adapter {

	public OkHttpAdapter(OkHttpClient.Builder builder) {
		// Replaces the shared client for every later call.
		OkHttpUtil.initOkHttpClient(builder);
	}

	public OkHttpAdapter() {
		OkHttpUtil.initOkHttpClient(null);
	}

	@Override
	public Call newCall(RequestHolder requestHolder, ResponseType responseType) {
		return new OkCall(requestHolder, responseType);
	}

	@Override
	public Object newRxObservable(Call call) {
		// Reactive observables are always refused.
		throw new IllegalArgumentException("okhttp lib can not support observable.");
	}
}
