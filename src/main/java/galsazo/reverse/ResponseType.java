package galsazo.reverse;

import java.lang.reflect.Type;

/**
 * The type a call's result is parsed into: Response, String, or a type read from JSON.
 */
public class ResponseType {

	private final Type mType;

	public ResponseType(Type type) {
		mType = type;
	}

	public Type type() {
		return mType;
	}
}
