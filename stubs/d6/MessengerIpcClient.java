// Stand-in for Firebase instance id internals: the requests waiting for a reply, by id.
package d6;

import android.util.SparseArray;

public final class MessengerIpcClient {
	public final SparseArray<MessengerRequest> pending = new SparseArray<>();

	public void checkEmpty() {
	}
}
