/*
 * HTTP reply status, headers and body; AbsCall.parseResponse checks isSuccessful before reading
 * the body.
 */
package galsazo.reverse;

public interface Response {

	boolean isSuccessful();

	int code();

	String message();

	String header(String name);

	String header(String name, String defValue);

	ResponseBody body();
}
