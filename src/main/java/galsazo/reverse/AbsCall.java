package galsazo.reverse;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Hands each event of a call on to its listener, if one is set, and parses the response into
 * the caller's type.
 */
abstract class AbsCall implements Call {

	private final ResponseType mResponseType;
	private CallListener mListener;

	public AbsCall(ResponseType responseType) {
		mResponseType = responseType;
	}

	@Override
	public void setListener(CallListener listener) {
		mListener = listener;
	}

	@Override
	public void cancel() {
		onCancel();
	}

	protected abstract void onCancel();

	protected Object parseResponse(Response response) throws IOException {
		Type type = mResponseType.type();
		// Response.class gets the response itself, whatever its status.
		if (type == Response.class) {
			return response;
		}
		if (!response.isSuccessful()) {
			throw new IOException("HTTP " + response.code() + " " + response.message());
		}
		String body = response.body().string();
		// String.class gets the body as is; any other type is read from JSON.
		return type == String.class ? body : Util.json().fromJson(body, type);
	}

	protected void start() {
		if (mListener != null) {
			mListener.onStart();
		}
	}

	protected void response(Object result) {
		if (mListener != null) {
			mListener.onResponse(result);
		}
	}

	protected void error(Throwable e) {
		if (mListener != null) {
			mListener.onError(e);
		}
	}

	protected void finish() {
		if (mListener != null) {
			mListener.onFinish();
		}
	}
}
