/*
 * Static helpers for string joins, OkHttp request and multipart builders, window backgrounds and
 * error logging. Each runs a short fixed sequence of calls on what it is given and keeps no state.
 */
package androidx.fragment.app;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * Small helpers the shrinker moved out of the app's screens (string joins, request builders,
 * form fields, logging).
 */
public final class RequestHelpers {
    /** The length a StringBuilder for s plus n more characters needs. */
    public static int lengthWith(String s, int n) {
        // String.valueOf turns a null s into "null", so null gives 4 + n; "abc" with n = 2 gives
        // 5.
        return String.valueOf(s).length() + n;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String append(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        // The caller's builder keeps the two additions, and its full text is returned.
        return sb.toString();
    }

    public static Request.Builder requestTo(String url) {
        Request.Builder builder = new Request.Builder();
        // OkHttp's url(String) throws IllegalArgumentException for a string that is not an http or
        // https URL, so a bad address fails here.
        builder.url(url);
        return builder;
    }

    public static void setWindowColor(int color, Window window) {
        // A solid ColorDrawable replaces the window's whole background.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void addTextPart(TextView view, MultipartBody.Builder builder, String name) {
        // The value is the text at the time of the call, added as a plain form field with no file
        // name.
        builder.addFormDataPart(name, view.getText().toString());
    }

    public static void logError(Object call, StringBuilder sb, String tag) {
        // The call object is appended through its toString.
        sb.append(call);
        Log.e(tag, sb.toString());
    }
}
