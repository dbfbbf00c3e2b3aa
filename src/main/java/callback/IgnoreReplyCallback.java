/*
 * Fire-and-forget OkHttp callback: failures are dropped, and successful replies are closed unread.
 */
package callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that ignores the reply; ChatPushHandler's read report needs no answer.
 */
public final class IgnoreReplyCallback implements Callback {

	@Override
	public void onFailure(Call call, IOException e) {
	}

	@Override
	public void onResponse(Call call, Response response) {
		// Closing releases the response's resources even though its body is never read.
		response.close();
	}
}
