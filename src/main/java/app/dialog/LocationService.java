/*
 * Gets one location fix, stores it in MyApplication and posts it to the server. Although it
 * extends Service, it is created directly with a context and an activity, and the constructor
 * starts the lookup at once. requestLocation shows a settings prompt when both providers are off
 * and needs both location permissions. It tries the network provider's last known fix, then GPS,
 * and otherwise waits for onLocationChanged. Every fix ends in sendLocationToServer, whose reply
 * is handed to LocationResponseTask on the activity's UI thread, and updates are removed after the
 * first fix.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import androidx.core.content.ContextCompat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class LocationService extends Service implements LocationListener {
    /**
     * Set true by the constructor, so a lookup started there always shows the settings prompt when
     * both providers are off.
     */
    public boolean showDialog = false;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public double latitude;
    public final Context context;
    public final Activity activity;
    /**
     * Kept between calls. A non-null value left by the network step is what makes the GPS step
     * skip.
     */
    public Location lastLocation;
    public LocationManager locationManager;


    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the object is used as a plain LocationListener.
        return null;
    }

    public LocationService(Context context, Activity activity)
    {
        this.context = context;
        this.activity = activity;
        this.showDialog = true;
        requestLocation();

    }

    public final void requestLocation()
    {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, nothing is requested and the prompt is shown instead. Its
            // positive button opens system location settings through LocationSettingsListener; the
            // negative button just dismisses.
            if (!gpsEnabled && !networkEnabled) {
                Log.e("GetLocation", "not_enable");
                if (this.showDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AlertDialogCustom);
                    builder.setTitle("[위치 사용]").setMessage("위치를 사용하여 가까운 순으로 구인광고를 정렬합니다. 위치 사용을 허용 하시겠습니까?").setCancelable(false).setPositiveButton("사용하기", new LocationSettingsListener(this)).setNegativeButton("사용안함", new DismissListener()).show();
                    return;
                }
                return;
            }
            int fineLocationPermission = ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION");
            int coarseLocationPermission = ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION");
            // Both permissions must be granted. If either is missing, the method returns without
            // requesting them or logging.
            if ((fineLocationPermission != PackageManager.PERMISSION_GRANTED) || (coarseLocationPermission != PackageManager.PERMISSION_GRANTED)) {

                return;
            }

            if(networkEnabled) {
                // Updates are registered before the last fix is read, at most every 300000 ms (5
                // minutes) and every 500 m. If a cached fix exists they are removed straight away;
                // if not, they stay registered until onLocationChanged delivers one.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 500, this);
                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        double longitude = lastLocation.getLongitude();

                        MyApplication.latitude = latitude;
                        MyApplication.longitude = longitude;
                        sendLocationToServer();
                        if (locationManager != null) {
                            locationManager.removeUpdates(this);
                        }
                    }
                }
            }
            // GPS is tried only when the network step gave no cached fix, including when the
            // network provider is off. If both steps find nothing, listeners stay registered on
            // both providers and the first callback removes them all.
            if (gpsEnabled && (lastLocation==null)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000, 500, this);
                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        double longitude = lastLocation.getLongitude();

                        MyApplication.latitude = latitude;
                        MyApplication.longitude = longitude;
                        sendLocationToServer();
                        if (locationManager != null) {
                            locationManager.removeUpdates(this);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a SecurityException from a provider call or a null
            // LocationManager, is only logged at debug level.
            Log.d("GetLocation", e.toString() + "");
        }
    }

    /**
     * Builds a multipart form with device fields and coordinates, adds the stored access and
     * refresh tokens as headers, and posts it asynchronously. Missing tokens become empty strings,
     * so the Authorization header is sent as a bare Bearer prefix.
     */
    public final void sendLocationToServer()
    {
        String url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/main/location");

        final MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
        formBodyBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBodyBuilder.addFormDataPart("app_version", "1.5");
        formBodyBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBodyBuilder.addFormDataPart("os_type", "aos");
        formBodyBuilder.setType(MultipartBody.FORM);
        // Coordinates are read back from MyApplication, not from this object, so the last stored
        // pair is sent. Every caller in this class writes that pair just before calling.
        formBodyBuilder.addFormDataPart("mem_lat", String.valueOf( MyApplication.latitude) );
        formBodyBuilder.addFormDataPart("mem_lng", String.valueOf(MyApplication.longitude) );

        MultipartBody requestBody = formBodyBuilder.build();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String accessToken = sharedPreferences.getString("access_token", "");
        String refreshToken = sharedPreferences.getString("refresh_token", "");
        final Request.Builder builder = RequestHelpers.requestTo(url);
        builder.addHeader("Authorization", "Bearer " + accessToken);
        builder.addHeader("refresh_token", refreshToken);
        builder.post(requestBody);
        Request request = builder.build();
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        OkHttpClient httpClient = ClientHelpers.buildClient(httpClientBuilder, timeUnit, timeUnit, httpClientBuilder);
        // enqueue returns at once, and the callbacks run on an OkHttp background thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call apiCall, IOException e) {
                RequestHelpers.logError(apiCall, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread, since string() blocks and can be
                // consumed only once. Parsing then moves onto the UI thread through the activity.
                String responseBody = response.body().string();

                LocationResponseTask task = new LocationResponseTask(responseBody);
                activity.runOnUiThread(task);

            }
        });

    }


    @Override
    public void onLocationChanged(Location location) {
        Log.e("GetLocation", "onLocationChanged");

        latitude = location.getLatitude();
        double longitude = location.getLongitude();

        MyApplication.latitude = latitude;
        MyApplication.longitude = longitude;
        sendLocationToServer();
        if(locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only logged; the provider and status callbacks change no state.
        Log.e("GetLocation", "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.e("GetLocation", "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.e("GetLocation", "onProviderDisabled");
    }
}
