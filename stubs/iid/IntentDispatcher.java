// Stand-in for Firebase instance id internals: handles one intent.
package iid;

import android.content.Intent;

public interface IntentDispatcher {
	void dispatch(Intent intent);
}
