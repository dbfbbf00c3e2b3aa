package callback;

import java.io.IOException;

/**
 * OkHttp callback that ignores the reply; ChatPushHandler's read report needs no answer.
 */
public final class IgnoreReplyCallback implements okhttp3.Callback {

	@Override
	public void onFailure(okhttp3.Call call, IOException e) {
	}

	@Override
	public void onResponse(okhttp3.Call call, okhttp3.Response response) {
		response.close();
	}
}
