/*
 * Glide target that builds and posts a notification once the notification image has loaded as a
 * bitmap, using that bitmap as the large icon. Title, body, badge number, optional action and
 * notification id are fixed at construction, and the tap intent comes from the service's
 * contentIntent. The builder is written into slot 0 of the caller's array, so the caller can read
 * it after the post.
 */
package app.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.zaldeto.MoonlitNight.MyFirebaseMessagingService;
import com.zaldeto.MoonlitNight.R;

public final class NotificationImageTarget extends CustomTarget
{
    public final MyFirebaseMessagingService service;
    /**
     * One-element array shared with the caller; slot 0 is overwritten with the new builder each
     * time an image becomes ready.
     */
    public final NotificationCompat.Builder[] notifications;
    public final Context context;
    public final String title;
    public final String body;
    public final int notificationNumber;
    public final NotificationCompat.Action action;
    public final int notificationId;

    public NotificationImageTarget(MyFirebaseMessagingService service, NotificationCompat.Builder[] notifications, Context context, String title, String body, int notificationNumber, NotificationCompat.Action action, int notificationId)
    {
        this.service = service;
        this.notifications = notifications;
        this.context   = context;
        this.title     = title;
        this.body      = body;
        this.notificationNumber = notificationNumber;
        this.action    = action;
        this.notificationId = notificationId;
    }
    @Override
    public void onResourceReady(final Object resource, final Transition transition) {
        // The cast assumes Glide was asked for a bitmap; any other resource type throws
        // ClassCastException here.
        final Bitmap bitmap = (Bitmap) resource;
        // moonalba_propush is the channel id; on Android 8 and later, a notification posted to a
        // channel that was never created is not shown.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "moonalba_propush");
        builder.setSmallIcon(R.mipmap.ic_noti);
        builder.setLargeIcon(bitmap);
        builder.setTicker("\uc54c\ub9bc\uc774 \ub3c4\ucc29\ud588\uc2b5\ub2c8\ub2e4.");
        builder.setContentTitle(this.title);
        builder.setContentText(this.body);
        builder.setAutoCancel(true);
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setColor(this.service.getResources().getColor(R.color.colorAccent));
        builder.setNumber(this.notificationNumber);
        builder.setContentIntent(this.service.contentIntent);
        this.notifications[0] = builder;
        // The action is added after the builder is stored in the array, but both refer to the same
        // object, so the posted notification still carries it.
        if (this.action != null) {
            builder.addAction(this.action);
        }
        // Posting with the same notificationId replaces any earlier notification that has that id.
        NotificationManagerCompat.from(this.context).notify(this.notificationId, this.notifications[0].build());
    }
    @Override
    public void onLoadCleared(@Nullable final Drawable errorDrawable) {
    }
}
