/*
 * A request run by execute, which returns its result, or by enqueue, which reports to a listener.
 */
package galsazo.reverse;

public interface Call {

	Object execute() throws Throwable;

	void enqueue();

	void cancel();

	boolean isCanceled();

	void setListener(CallListener listener);
}
