// Stand-in for Firebase instance id internals: the requests waiting for a reply, by id.
package iid;

import android.util.SparseArray;

public final class MessengerIpcClient {
	public final SparseArray<MessengerRequest> pending = new SparseArray<>();

	public void checkEmpty() {
	}
}
