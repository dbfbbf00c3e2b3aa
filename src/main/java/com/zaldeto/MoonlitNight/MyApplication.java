/*
 * Keeps process-wide state in static fields so any screen or service can read it without a
 * reference to the Application, and wraps the default SharedPreferences for tokens and login
 * flags. onCreate has to run first: it sets appContext, replaces baseUrl with the base_url
 * resource, loads initSido and registers the lifecycle observer. saveMemberInfo fills memberInfo
 * from server replies, and handleAuthError sends token failures to Login. The remaining static
 * helpers format numbers and dates, copy and rotate picked images, and start toasts or mail.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.dialog.Decryptor;
import com.zaldeto.MoonlitNight.utility.AppLifecycleObserver;
import model.CategoryItem;
import model.MemberInfo;

/**
 * The application: server address, device and member state, the settings lists from
 * /auth/AccessLoginCheck, the token store (default SharedPreferences) and small shared helpers.
 */
public class MyApplication extends Application {
    /**
     * onCreate replaces this value with the base_url string resource, so the initial value applies
     * only to code that runs before onCreate.
     */
    public static String baseUrl = "http://127.0.0.1:8080";
    public static String deviceId = "";
    /**
     * Set by MyFirebaseMessagingService.onNewToken, and null until a token arrives.
     */
    public static String pushToken;
    public static String isPostman = "Y";
    public static String isTestAccount = "N";
    public static String hidePointCharge = "N";
    public static MemberInfo memberInfo = new MemberInfo();
    public static final AppState appState = new AppState();
    public static final BankInfo bankInfo = new BankInfo();
    public static double latitude;
    public static double longitude;
    /**
     * Fixed fallback coordinates, kept separate from latitude and longitude, which start at 0.0.
     */
    public static double defaultLatitude = 37.5665;
    public static double defaultLongitude = 126.978;
    /**
     * Read from and written back to the init_sido preference, with "999" as the default both here
     * and in onCreate.
     */
    public static String initSido = "999";
    public static Context appContext;
    /**
     * MyFirebaseMessagingService reads this to decide whether a chat push for the open room goes
     * straight to the chat screen.
     */
    public static boolean isForeground;
    public static String fakeMode = "N";
    public static String paymentCardUse = "N";
    public static String dailyPoint = "0";
    public static String certiLink = "";
    public static String paymentLink = "";
    public static String addressLink = "";
    /**
     * These lists are final, so they are filled and cleared in place rather than replaced, and
     * every screen shares the same instances.
     */
    public static final ArrayList<CategoryItem> categoryItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> businessOptionItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> priceTypeItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> paymentItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> scoreItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> blogCategoryItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> userSubjectItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> sidoItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> chatUserSubjectItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> chatClientSubjectItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> reportCategoryItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> qnaCategoryItems = new ArrayList<>();
    public static final ArrayList<CategoryItem> pushDistanceItems = new ArrayList<>();

    /**
     * Null until onCreate runs, so every token and flag accessor below must be called after that.
     */
    public SharedPreferences prefs;

    /** The point goods and prices of the settings reply (use_point). */
    public static class AppState {
        public final ArrayList<CategoryItem> advertiseTypes = new ArrayList<>();
        public final ArrayList<CategoryItem> pushItems = new ArrayList<>();
        public final CategoryItem advertiseTop = new CategoryItem();
        public final CategoryItem chatItem = new CategoryItem();
        public final CategoryItem pushTextLimit = new CategoryItem();
    }

    /** The bank account shown for point charges by transfer. */
    public static class BankInfo {
        public String name = "";
        public String account = "";
        public String owner = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Runs before any request can be built, overriding the field's initial value.
        baseUrl = getString(R.string.base_url);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        initSido = prefs.getString("init_sido", "999");
        // The observer is attached to the whole process lifecycle rather than to a single
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    public String getToken(int slot) {
        // Slot 1 is the access token. Any other slot, not just 2, maps to the refresh token. A
        // missing token comes back as an empty string.
        return prefs.getString(slot == 1 ? "access_token" : "refresh_token", "");
    }

    public void saveToken(int slot, String token) {
        // apply() writes to disk asynchronously, but getToken sees the new value immediately
        // through the in-memory preferences.
        prefs.edit().putString(slot == 1 ? "access_token" : "refresh_token", token).apply();
    }

    public boolean isAutoLogin() {
        return prefs.getBoolean("auto_login", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        prefs.edit().putBoolean("auto_login", autoLogin).apply();
    }

    public String getSavedUserId() {
        return prefs.getString("hide_id", "");
    }

    public void setSavedUserId(String userId) {
        prefs.edit().putString("hide_id", userId).apply();
    }

    public boolean isEvtPushEnabled() {
        // Event and chat pushes default to enabled when the preference has never been written.
        return prefs.getBoolean("isEvtPushFlag", true);
    }

    public void setEvtPushEnabled(boolean enabled) {
        prefs.edit().putBoolean("isEvtPushFlag", enabled).apply();
    }

    public boolean isChatPushEnabled() {
        return prefs.getBoolean("isChatPushFlag", true);
    }

    public void setInitSido(String sido) {
        // The static field is updated first, so readers see the new value before the asynchronous
        // write completes.
        initSido = sido;
        prefs.edit().putString("init_sido", initSido).apply();
    }

    public void logout() {
        saveToken(1, "");
        saveToken(2, "");
        setAutoLogin(false);
        // memberInfo is replaced rather than cleared, so any code still holding the old MemberInfo
        // object keeps the old values.
        memberInfo = new MemberInfo();
    }

    /**
     * A token error ("...token..." result codes) sends the user to Login for result 5431, after
     * which the caller repeats its request; returns false for any other code.
     */
    public boolean handleAuthError(Context context, String result, String errMsg) {
        // Matching is by substring: a result such as "expired_token" qualifies, while "OK" does
        // not. A Login context returns false, so Login never starts itself.
        if (!result.contains("token") || context instanceof Login) return false;
        Intent intent = new Intent(context, Login.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 5431);
        } else {
            // A non-activity context cannot receive a result, and it needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }

    /** Copies the member of a login or profile reply (its "member" object, or the data itself) into memberInfo. */
    public static void saveMemberInfo(JSONObject data) {
        // If "member" exists but is not an object, optJSONObject returns null and the reads below
        // throw.
        JSONObject m = data.has("member") ? data.optJSONObject("member") : data;
        MemberInfo info = memberInfo;
        info.memUid = m.optString("mem_uid", "");
        info.memId = m.optString("mem_id", "");
        info.memName = m.optString("mem_name", "");
        info.memNickname = m.optString("mem_nickname", "");
        info.memSex = m.optString("mem_sex", "");
        info.memAge = m.optString("mem_age", "");
        info.showAge = m.optString("show_age", "");
        info.showName = m.optString("show_name", "");
        info.memProfile = m.optString("mem_profile", "");
        info.memIsClient = m.optString("mem_is_client", "");
        info.memEmail = m.optString("mem_email", "");
        // The point balance falls back to "0", while the other fields fall back to empty strings.
        info.point = m.optString("mem_point", "0");
        info.memScore = m.optString("mem_score", "");
        info.memUserLocation = m.optString("mem_user_location", "");
        info.memUserBusinessType = m.optString("mem_user_business_type", "");
        info.memUserContents = m.optString("mem_user_contents", "");
        info.userSubject = m.optString("mem_user_subject", "");
        info.memBusinessName = m.optString("mem_business_name", "");
        info.memBusinessNum = m.optString("mem_business_num", "");
        info.memBusinessAddress = m.optString("mem_business_address", "");
        info.businessFileUrl = m.optString("mem_business_file_url", "");
        info.businessVerified = m.optString("mem_business_type", "");
        info.bannerCode = m.optString("mem_business_category", "");
        info.adsCount = m.optString("adv_length", "");
        // a test account sees the test-account switcher and the test marks
        isTestAccount = m.optString("is_test", "N");
        // advertise is read from the outer data, not from the member object. When it is absent,
        // useStatus keeps its previous value.
        JSONObject adv = data.optJSONObject("advertise");
        if (adv != null) info.advertise.useStatus = adv.optString("use_status", "N");
    }

    public static JSONObject decryptToJson(String data) throws Exception {
        return new JSONObject(Decryptor.decrypt(data));
    }

    /** "1234567" -> "1,234,567"; a value that is not a whole number comes back as it is. */
    public static String formatNumber(String value) {
        try {
            // Example: "-5000" gives "-5,000". "12.5", "abc" or a number beyond the long range
            // fail to parse and are returned unchanged.
            return new DecimalFormat("#,###").format(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time falls on the same day as date. */
    public static boolean isSameDay(Date date, String dateTime) throws ParseException {
        // Both dates are reduced to yyyyMMdd in the default time zone and compared as strings, so
        // the clock time is ignored.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        // A dateTime that does not match the pattern throws ParseException to the caller.
        Date other = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).parse(dateTime);
        return day.format(date).equals(day.format(other));
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as chat text: kind "date" gives the day, "time" the clock time. */
    public static String formatDate(String kind, String dateTime) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).parse(dateTime);
            // Any kind other than "date" gets the clock-time format, and an unparsable input is
            // returned as it was.
            return new SimpleDateFormat(kind.equals("date") ? "yyyy년 M월 d일 EEEE" : "a h:mm", Locale.KOREA).format(d);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /** Copies a picked image to a cache file and returns its path (for ExifInterface). */
    public static String copyUriToFile(Context context, Uri uri) {
        // The timestamp in the name keeps successive picks from overwriting each other.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            // The path is returned even after a failure, and the file it names may then be empty,
            // partial or absent.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public static int exifToDegrees(int exifOrientation) {
        // Only these three orientation values map to a rotation. Every other value gives 0, so the
        // image is not rotated.
        if (exifOrientation == 6) return 90;
        if (exifOrientation == 3) return 180;
        if (exifOrientation == 8) return 270;
        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // At 0 degrees the same bitmap comes back. Otherwise a new bitmap is created and the input
        // is left as it was.
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Toast makeToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /** Opens the mail app with the given text as the body. */
    public static void sendEmail(Activity activity, String body) {
        // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps, and no recipient is
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, "메일 보내기"));
    }
}
