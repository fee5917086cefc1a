/*
 * Builds a system notification for a pushed message that carries a URL, so that tapping it opens
 * that URL through a view intent. The constructor looks up the icon provider once.
 * generateNotification shows the "alert" extra under the app name, attaches a pending intent built
 * from the "url" extra, and logs a receive ref marker. Callers post the result with this class's
 * fixed tag and a fresh random id.
 */
package com.amazon.windowshop.pushnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.AppIconProvider;

import java.util.UUID;

public class DeepLinkingNotificationGenerator implements NotificationGenerator {

    /**
     * Resolved once at construction and reused for both the small and the large icon.
     */
    private AppIconProvider mIconProvider;

    public DeepLinkingNotificationGenerator(Context context) {
        mIconProvider = ImplementationFactory.getFactory(context).getInstance(AppIconProvider.class);
    }

    @Override
    public String generateNotificationTag(Context context, Intent intent) {
        // The tag is the same for every deep-link notification, so only the id tells posted
        // notifications apart.
        return "deeplinking";
    }

    @Override
    public int getNotificationId() {
        // Keeps the low 32 of a random UUID's low 64 bits, so each call gives a new id and later
        // notifications do not replace earlier ones unless ids collide.
        return (int)UUID.randomUUID().getLeastSignificantBits();
    }

    @Override
    public Notification generateNotification(Context context, Intent intent) {

        String title = context.getString(R.string.app_name);

        Resources resources = context.getResources();
        Bitmap icon = BitmapFactory.decodeResource(resources, mIconProvider.getLargeIconResource());

        long when = System.currentTimeMillis();

        // This one text is used as the content text, the ticker and the expanded big text.
        String alert = intent.getStringExtra("alert");

        // Generate pending intent for selection of notification
        PendingIntent pendingIntent = getPendingIntent(context, intent);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // The expanded view shows the full alert, which the one-line content text may cut off.
        style.bigText(alert).setBigContentTitle(title);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(alert)
                .setSmallIcon(mIconProvider.getSmallIconResource())
                .setLargeIcon(icon)
                .setWhen(when)
                .setTicker(alert)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(style);

        // Logged when the notification is built, apart from the tap marker put on the click
        // intent.
        RefMarkerObserver.logRefMarker("ntf_dl_rcv");

        Notification notification = notificationBuilder.build();
        return notification;
    }

    private PendingIntent getPendingIntent(Context context, Intent intent) {
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        newIntent.putExtra("intent_view_notifications_refmarker", "ntf_dl_tap");
        // The push's "url" extra becomes the data URI, so on tap it opens in whatever activity
        // handles ACTION_VIEW for it.
        newIntent.setData(Uri.parse(intent.getStringExtra("url")));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(newIntent);

        // Every call uses request code 0, but PendingIntent matching also compares the data URI.
        // Different URLs therefore get distinct pending intents, and a repeated URL reuses one
        // whose extras FLAG_UPDATE_CURRENT refreshes.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }
}
