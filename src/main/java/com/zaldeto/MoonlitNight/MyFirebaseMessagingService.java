package com.zaldeto.MoonlitNight;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import app.listener.NotificationImageTarget;

/**
 * Push service. A chat push goes to ChatPushHandler when its room is open, otherwise to
 * ChatCountPushHandler and a notification; other pushes only show a notification. Tapping a
 * notification starts Intro with the push's link_type and link_data.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
	public MyApplication tokenStore;
	public PendingIntent contentIntent;

	public static String getStringOrEmpty(JSONObject json, String key) {
		return json.optString(key, "");
	}

	@Override
	public void onNewToken(String token) {
		MyApplication.pushToken = token;
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		tokenStore = (MyApplication) getApplication();
		final JSONObject payload = new JSONObject(remoteMessage.getData());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String roomUid = getStringOrEmpty(payload, "cr_uid");
				if (!roomUid.equals("") && Chat.instance != null && Chat.instance.target_uid.equals(roomUid)) {
					new ChatPushHandler(MyFirebaseMessagingService.this, payload, payload).run();
					return;
				}
				if (!roomUid.equals("")) {
					new ChatCountPushHandler(MyFirebaseMessagingService.this, payload).run();
				}
				showNotification(payload);
			}
		});
	}

	/**
	 * Loads img_url (or the app icon) as the large icon; NotificationImageTarget posts the
	 * notification once the bitmap is ready.
	 */
	public void showNotification(JSONObject payload) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("moonalba_propush", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
		}
		Intent intent = new Intent(this, Intro.class);
		intent.putExtra("link_type", getStringOrEmpty(payload, "link_type"));
		intent.putExtra("link_data", getStringOrEmpty(payload, "link_data"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
		contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String imageUrl = getStringOrEmpty(payload, "img_url");
		NotificationImageTarget target = new NotificationImageTarget(this, new NotificationCompat.Builder[1], this,
				getStringOrEmpty(payload, "title"), getStringOrEmpty(payload, "body"), 1, null, notificationId);
		Glide.with(getApplicationContext()).asBitmap().load(imageUrl.equals("") ? (Object) R.mipmap.ic_noti : imageUrl).into(target);
	}
}
