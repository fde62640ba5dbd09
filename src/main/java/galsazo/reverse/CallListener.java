package galsazo.reverse;

/**
 * Gets onStart, then onResponse or onError, then onFinish, once each per call.
 */
public interface CallListener {

	void onStart();

	void onResponse(Object result);

	void onError(Throwable e);

	void onFinish();
}
