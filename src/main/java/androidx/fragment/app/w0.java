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
public final class w0 {
    /** The length a StringBuilder for s plus n more characters needs. */
    public static int e(String s, int n) {
        return String.valueOf(s).length() + n;
    }

    public static String f(String a, String b) {
        return a + b;
    }

    public static String g(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static Request.Builder i(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder;
    }

    public static void j(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void m(TextView view, MultipartBody.Builder builder, String name) {
        builder.addFormDataPart(name, view.getText().toString());
    }

    public static void n(Object call, StringBuilder sb, String tag) {
        sb.append(call);
        Log.e(tag, sb.toString());
    }
}
