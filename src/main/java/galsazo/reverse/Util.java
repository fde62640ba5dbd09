package galsazo.reverse;

import com.google.gson.Gson;

class Util {

	private static final Gson GSON = new Gson();

	/**
	 * One Gson shared by every call; Gson is thread-safe.
	 */
	public static Gson json() {
		return GSON;
	}
}
