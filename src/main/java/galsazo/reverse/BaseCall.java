/*
 * Runs one HTTP request synchronously through an OkHttp call built at construction from the
 * request holder, and reports its start, parsed result or error, and finish around it.
 */
package galsazo.reverse;

abstract class BaseCall extends AbsCall {

	protected okhttp3.Call okcall;
	private final RequestHolder requestHolder;

	public BaseCall(RequestHolder requestHolder, ResponseType responseType) {
		super(responseType);
		this.requestHolder = requestHolder;
		// The call is made now from the shared client, so a later initOkHttpClient does not affect
		// it.
		this.okcall = OkHttpUtil.newCall(requestHolder);
	}

	@Override
	public Object execute() throws Throwable {
		try {
			start();
			Response response = OkHttpUtil.execute(okcall);
			Object result = parseResponse(response);
			response(result);
			return result;
		} catch (Throwable e) {
			error(e);
			// The error is reported and then rethrown, and finish runs on both paths.
			throw e;
		} finally {
			finish();
		}
	}

	@Override
	protected void onCancel() {
		okcall.cancel();
	}

	@Override
	public boolean isCanceled() {
		return okcall.isCanceled();
	}
}
