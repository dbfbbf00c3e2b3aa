// Stand-in for Firebase instance id internals: a failed request, with its error code.
package iid;

public final class FailureResponse extends Exception {
	public final int code;

	public FailureResponse(int code, String message) {
		super(message);
		this.code = code;
	}
}
