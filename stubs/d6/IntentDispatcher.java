// Stand-in for Firebase instance id internals: handles one intent.
package d6;

import android.content.Intent;

public interface IntentDispatcher {
	void dispatch(Intent intent);
}
