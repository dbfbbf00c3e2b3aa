/*
 * Static helpers for the app's network and UI code: a StringBuilder seeded from three parts, an
 * OkHttp client with fixed timeouts, a header that carries a stored token, a toast and a text
 * check. They keep no state; callers pass in every builder and value.
 */
package androidx.fragment.app;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Small helpers the shrinker moved out of the app's screens (client, auth header, toasts, text checks).
 */
public final class ClientHelpers {
    /**
     * Example: builderOf("e : ", ex, "\n\ncall : ") returns a builder the caller can keep
     * appending to, as MainChatCallback does.
     */
    public static StringBuilder builderOf(String head, Object value, String tail) {
        StringBuilder sb = new StringBuilder(head);
        sb.append(value);
        sb.append(tail);
        return sb;
    }

    /** The app's client: one minute to connect and one to read. */
    public static OkHttpClient buildClient(OkHttpClient.Builder builder, TimeUnit connectUnit, TimeUnit readUnit, OkHttpClient.Builder same) {
        // Timeouts are set on builder but the client is built from same, so the timeouts only
        // apply when both arguments are the same builder.
        builder.connectTimeout(1, connectUnit);
        builder.readTimeout(1, readUnit);
        return same.build();
    }

    /** Adds the header name with the text of sb followed by the token of the slot ("Bearer " + access token). */
    public static void addTokenHeader(MyApplication app, int slot, StringBuilder sb, Request.Builder builder, String name) {
        // sb already holds the prefix; the token is appended after it, and the whole text becomes
        // the header value.
        sb.append(app.getToken(slot));
        builder.addHeader(name, sb.toString());
    }

    public static void toast(MyApplication app, Context context, String text, int duration) {
        // getClass throws NullPointerException when app is null, so a null app fails before any
        // toast is made.
        app.getClass();
        Toast.makeText(context, text, duration).show();
    }

    public static boolean textEquals(TextView view, String text) {
        // Exact, case-sensitive comparison with the view's current text.
        return view.getText().toString().equals(text);
    }
}
