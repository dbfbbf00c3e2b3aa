/*
 * Receives push messages, parses the nested data string into JSON and moves all routing onto the
 * main thread, where Chat.instance and the handlers are used. The route is chosen from cr_uid, the
 * foreground flag and the open chat room. Only pushes that are not suppressed reach
 * showNotification, which sets up the channel, the tap intent and an optional reply action before
 * handing off to an image load.
 */
package com.zaldeto.MoonlitNight;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.json.JSONException;

import app.listener.NotificationImageTarget;
import com.zaldeto.MoonlitNight.utility.ReplyReceiver;

/**
 * Push service. A chat push goes to ChatPushHandler when its room is open and the app is in
 * front, otherwise to ChatCountPushHandler and a notification (unless chat pushes are switched off
 * in Setting) whose reply action ReplyReceiver sends; other pushes only show a notification.
 * Tapping a notification starts Intro with the push's link_type and link_data. A push's "data"
 * entry is a JSON object (img_url: the chat message's image); its img_url (the sender's photo) is
 * the notification's image.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
	public MyApplication app;
	/**
	 * Rewritten on every showNotification call, so it holds only the latest tap intent.
	 */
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
		// Stored in a field because the posted Runnable reads it later, on the main thread.
		app = (MyApplication) getApplication();
		final JSONObject payload = new JSONObject(remoteMessage.getData());
		JSONObject parsed;
		try {
			// A missing data entry parses as an empty object and a malformed one is replaced by an
			// empty object, so the handlers always get a non-null JSONObject.
			parsed = new JSONObject(payload.optString("data", "{}"));
		} catch (JSONException e) {
			parsed = new JSONObject();
		}
		final JSONObject data = parsed;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String roomUid = getStringOrEmpty(payload, "cr_uid");
				// All four conditions must hold. The targetUid comparison ties the push to the
				// room currently shown.
				if (!roomUid.equals("") && MyApplication.isForeground && Chat.instance != null && Chat.instance.targetUid.equals(roomUid)) {
					new ChatPushHandler(MyFirebaseMessagingService.this, payload, data).run();
					return;
				}
				if (!roomUid.equals("")) {
					new ChatCountPushHandler(MyFirebaseMessagingService.this, payload).run();
					// The count handler runs before the preference check, so the unread count
					// changes even when the notification is suppressed.
					if (!app.isChatPushEnabled()) {
						return;
					}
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
		// The millisecond time modulo Integer.MAX_VALUE fits in an int. It is also the request
		// code of both PendingIntents, so under FLAG_UPDATE_CURRENT each notification keeps its
		// own extras.
		int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
		contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String imageUrl = getStringOrEmpty(payload, "img_url");
		NotificationCompat.Action reply = null;
		if (!getStringOrEmpty(payload, "cr_uid").equals("")) {
			Intent replyIntent = new Intent(this, ReplyReceiver.class);
			replyIntent.putExtra("cr_uid", getStringOrEmpty(payload, "cr_uid"));
			replyIntent.putExtra("notification_id", notificationId);
			// The system adds the typed reply to this intent when the action is used, which
			// requires FLAG_MUTABLE.
			PendingIntent replyPending = PendingIntent.getBroadcast(this, notificationId, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			reply = new NotificationCompat.Action.Builder(R.mipmap.ic_noti, "답장", replyPending)
					.addRemoteInput(new RemoteInput.Builder("moonalba_propush").setLabel("답장").build()).build();
		}
		NotificationImageTarget target = new NotificationImageTarget(this, new NotificationCompat.Builder[1], this,
				getStringOrEmpty(payload, "title"), getStringOrEmpty(payload, "body"), 1, reply, notificationId);
		// An empty img_url loads the app icon resource instead, so a bitmap load is always
		// started.
		Glide.with(getApplicationContext()).asBitmap().load(imageUrl.equals("") ? (Object) R.mipmap.ic_noti : imageUrl).into(target);
	}
}
