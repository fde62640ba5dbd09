/*
 * Declares how a request and response type become a Call, and how a call becomes an Rx observable.
 */
package galsazo.reverse;

public interface Adapter {

	Call newCall(RequestHolder requestHolder, ResponseType responseType);

	Object newRxObservable(Call call);
}
