package app.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;

import androidx.annotation.Nullable;

import com.zaldeto.MoonlitNight.MyFirebaseMessagingService;
import com.zaldeto.MoonlitNight.R;

public final class NotificationImageTarget extends i3.c_2
{
    public final MyFirebaseMessagingService service;
    public final b0.i_2[] notifications;
    public final Context context;
    public final String title;
    public final String body;
    public final int notificationNumber;
    public final b0.g action;
    public final int notificationId;

    public NotificationImageTarget(MyFirebaseMessagingService service, b0.i_2[] notifications, Context context, String title, String body, int notificationNumber, b0.g action, int notificationId)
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
    public void j(final Object resource, final j3.d_2 transition) {
        // The resource is cast to Bitmap; any other type throws ClassCastException here.
        final Bitmap bitmap = (Bitmap) resource;
        final b0.i_2 n = new b0.i_2(this.context, "moonalba_propush");
        n.r.icon = R.mipmap.ic_noti;
        n.h = bitmap;
        n.r.tickerText = b0.i_2.b("\uc54c\ub9bc\uc774 \ub3c4\ucc29\ud588\uc2b5\ub2c8\ub2e4.");
        n.e = b0.i_2.b(this.title);
        n.f = b0.i_2.b(this.body);
        n.c();
        n.k = true;
        n.r.when = System.currentTimeMillis();
        // 2 is RingtoneManager.TYPE_NOTIFICATION.
        n.d(RingtoneManager.getDefaultUri(2));
        n.o = this.service.getResources().getColor(R.color.colorAccent);
        n.i = this.notificationNumber;
        n.g = this.service.contentIntent;
        // The built notification is stored in the caller's one-element array before it is posted.
        this.notifications[0] = n;
        // An action is added only when one was supplied; null means no action.
        if (this.action != null) {
            n.b.add(this.action);
        }
        new b0.n_2(this.context).a(this.notificationId, this.notifications[0].a());
    }
    /**
     * Left empty, so no notification is posted when this is called.
     */
    @Override
    public void h(@Nullable final Drawable errorDrawable) {
    }
}
