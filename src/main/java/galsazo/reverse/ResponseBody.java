/*
 * Response body, read as a stream or as one string; AbsCall calls string().
 */
package galsazo.reverse;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody {

	InputStream stream();

	String string() throws IOException;
}
