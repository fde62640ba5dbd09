/*
 * Adds asynchronous execution to BaseCall by queuing the OkHttp call and reporting the parsed
 * result or the error from OkHttp's callback.
 */
package galsazo.reverse;

import java.io.IOException;

import okhttp3.Callback;

class OkCall extends BaseCall {

	public OkCall(RequestHolder requestHolder, ResponseType responseType) {
		super(requestHolder, responseType);
	}

	@Override
	public void enqueue() {
		start();
		okcall.enqueue(new Callback() {
			@Override
			public void onFailure(okhttp3.Call call, IOException e) {
				// A network failure skips parsing and goes straight to the error report, then
				// finish.
				error(e);
				finish();
			}

			@Override
			public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
				try {
					Object result = parseResponse(new OkHttpResponse(response));
					response(result);
				} catch (Throwable e) {
					// Errors from parsing or from response handling are reported rather than
					// thrown, and finish still runs.
					error(e);
				} finally {
					finish();
				}
			}
		});
	}
}
