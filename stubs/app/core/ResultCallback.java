// Stand-in for Play services measurement internals: receives a network reply.
package app.core;

import java.util.Map;

public interface ResultCallback {
	void dispatch(String err, int statusCode, Throwable e, byte[] body, Map headerMap);
}
