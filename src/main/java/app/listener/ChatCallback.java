/*
 * OkHttp callback for the chat screen's requests. Both methods run on OkHttp's worker thread, so
 * all view work is posted with runOnUiThread. A failure closes the loading dialog and shows a
 * network-error toast.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.Chat;
import com.zaldeto.MoonlitNight.ChatResultTask;
import com.zaldeto.MoonlitNight.R;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import java.io.IOException;

/**
 * Callback for Chat's sendChat requests. The body is read here and applied by ChatResultTask on
 * the UI thread.
 */
public final class ChatCallback implements Callback {
	public final Chat chat;

	public ChatCallback(final Chat chat) {
		this.chat = chat;
	}

	@Override
	public void onFailure(final Call call, final IOException e) {
		Log.e("error", "e : " + e + "\n\ncall : " + call);
		chat.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				chat.loadingDialog.dismiss();
				Toast.makeText(chat, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResponse(final Call call, final Response response) throws IOException {
		// The body is read here, off the UI thread, because string() does blocking I/O and can be
		// read only once.
		final String json = response.body().string();
		chat.runOnUiThread(new ChatResultTask(chat, json));
	}
}
