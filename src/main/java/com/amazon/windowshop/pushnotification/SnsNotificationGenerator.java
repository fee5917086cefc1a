/*
 * Builds the system notification for an SNS push message, plus the tag and id it is posted under.
 * Tapping the notification opens a web activity on a page fixed by a string resource. The content
 * intent carries a tap ref marker and metrics overrides, and is stacked on the declared parents of
 * the notification settings screen. Only the alert text comes from the message. A receipt ref
 * marker is logged for each notification built.
 */
package com.amazon.windowshop.pushnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.AppIconProvider;
import com.amazon.windowshop.web.AppWebActivity;

import java.util.UUID;

/**
 * Generates notification for SNS push messages.
 */
public final class SnsNotificationGenerator implements NotificationGenerator {
    private AppIconProvider mIconProvider;

    /**
     * @param context - app context
     */
    public SnsNotificationGenerator(final Context context) {
        mIconProvider = ImplementationFactory.getFactory(context).getInstance(AppIconProvider.class);
    }

    @Override
    public String generateNotificationTag(final Context context, final Intent pushIntent) {
        // A token extra of "abc" gives the tag "subscribe_and_save_abc"; with no token every such
        // message shares "subscribe_and_save".
        final StringBuilder tagBuilder = new StringBuilder("subscribe_and_save");

        if(pushIntent.hasExtra("token")) {
            tagBuilder.append('_').append(pushIntent.getStringExtra("token"));
        }

        return tagBuilder.toString();
    }

    @Override
    public int getNotificationId() {
        // Low 32 bits of a random UUID, so ids are very likely unique per call and may be
        // negative.
        return (int)(UUID.randomUUID().getLeastSignificantBits());
    }

    @Override
    public Notification generateNotification(final Context context, final Intent pushIntent) {
        final String title = context.getString(R.string.app_name);
        final Bitmap bitmapImage = BitmapFactory.decodeResource(context.getResources(), mIconProvider.getLargeIconResource());

        final long when = System.currentTimeMillis();
        final String alert = pushIntent.getStringExtra("alert");

        final Intent intent = new Intent(context, AppWebActivity.class);
        // The page URL is the same for every message, since it is read from resources and not from
        // the push extras.
        intent.putExtra(AppWebActivity.getIntentKeyUrl(), context.getResources().getString(R.string.sns_mys_page));
        intent.putExtra("intent_view_notifications_refmarker", "ntf_sns_tap");

        // Also add the metrics overrides to the intent so the appropriate name is attached to metrics
        BaseActivity.addMetricsOverridesToIntent(intent,
                "SubscribeAndSave",
                SystemClock.elapsedRealtime());

        // The timestamp action keeps this intent distinct under Intent.filterEquals. Otherwise
        // getPendingIntent with request code 0 could reuse an earlier pending intent and
        // FLAG_UPDATE_CURRENT would overwrite its extras, including the metrics start time.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        // The back stack is built from NotificationSettingsActivity's declared parent chain, not
        // AppWebActivity's, so pressing back from the page walks up that chain.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack
        stackBuilder.addParentStack(NotificationSettingsActivity.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);

        final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(alert);
        bigText.setBigContentTitle(title);

        final Notification notification = new NotificationCompat.Builder(context)
            .setContentTitle(title)
            .setContentText(alert)
            .setSmallIcon(mIconProvider.getSmallIconResource())
            .setLargeIcon(bitmapImage)
            .setWhen(when)
            .setTicker(alert)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setStyle(bigText)
        .build();

        // Counts notifications built, as distinct from the tap marker the web activity receives in
        // its extras.
        RefMarkerObserver.logRefMarker("ntf_sns_rcv");
        return notification;
    }
}
