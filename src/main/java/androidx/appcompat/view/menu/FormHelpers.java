/*
 * Static helpers that each bundle a few builder calls: setting up an AlertDialog.Builder,
 * formatting a label line, finishing an authenticated POST, logging an appended message, and
 * comparing TextView text after a substitution. They keep no state and work only on what the
 * caller passes in.
 */
package androidx.appcompat.view.menu;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.zaldeto.MoonlitNight.MyApplication;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Small helpers the shrinker moved out of the app's screens (dialogs, request finishing, logging).
 */
public final class FormHelpers {
    /**
     * Returns the same builder, so the caller can chain show() or more setters.
     */
    public static AlertDialog.Builder describe(AlertDialog.Builder builder, String title, String message, boolean cancelable) {
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        return builder;
    }

    /**
     * Example: line("ID: ", "abc") gives "ID: abc\n", ready to join into a multi-line message.
     */
    public static String line(String label, String value) {
        return label + value + "\n";
    }

    /** Adds the header name with the token of the slot and posts body. */
    public static Request postWithToken(MyApplication app, int slot, Request.Builder builder, String name, RequestBody body) {
        // The token comes from getToken for the given slot and is added with no prefix.
        builder.addHeader(name, app.getToken(slot));
        builder.post(body);
        return builder.build();
    }

    public static void logChecked(StringBuilder sb, String s, String tag) {
        sb.append(s);
        // Logs the whole builder at error level, so the caller's prefix and s go out as one
        // message.
        Log.e(tag, sb.toString());
    }

    public static boolean replacedTextEquals(TextView view, String from, String to, String text) {
        // Every occurrence of from is replaced before the comparison; example: text "1,000" with
        // from "," and to "" equals "1000".
        return view.getText().toString().replace(from, to).equals(text);
    }
}
