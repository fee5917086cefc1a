/*
 * Builds the system notification shown for a shipment push message, plus the tag and id it is
 * posted under. The tag comes from the message's order id. Tapping the notification opens the
 * orders screen for that order, placed on top of that screen's declared parent back stack. A
 * receipt ref marker is logged when the notification is built, while a separate tap marker travels
 * in the intent extras for the orders screen to use.
 */
package com.amazon.windowshop.pushnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.AppIconProvider;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.util.UUID;

/**
 * Generates notification for shipment push messages.
 */
public final class ShipmentNotificationGenerator implements NotificationGenerator {
    private AppIconProvider mIconProvider;

    /**
     * @param context - app context
     */
    public ShipmentNotificationGenerator(final Context context) {
        mIconProvider = ImplementationFactory.getFactory(context).getInstance(AppIconProvider.class);
    }

    @Override
    public String generateNotificationTag(final Context context, final Intent pushIntent) {
        // With an order_id extra of "123" the tag becomes "shipment_123"; without that extra every
        // shipment message gets the plain tag "shipment".
        final StringBuilder tagBuilder = new StringBuilder("shipment");

        if(pushIntent.hasExtra("order_id")) {
            tagBuilder.append('_').append(pushIntent.getStringExtra("order_id"));
        }

        return tagBuilder.toString();
    }

    @Override
    public int getNotificationId() {
        // Keeps only the low 32 bits of a random UUID, so the id is very likely to differ between
        // calls and may be negative.
        return (int)(UUID.randomUUID().getLeastSignificantBits());
    }

    @Override
    public Notification generateNotification(final Context context, final Intent pushIntent) {
        final String title = context.getString(R.string.app_name);
        final Bitmap bitmapImage = BitmapFactory.decodeResource(context.getResources(), mIconProvider.getLargeIconResource());

        final long when = System.currentTimeMillis();
        final String alert = pushIntent.getStringExtra("alert");

        final Intent intent = new Intent(context, YourOrdersActivity.class);
        // Order id and marketplace are copied straight from the push extras and are null when the
        // message lacks them.
        final String orderId = pushIntent.getStringExtra("order_id");
        final String mMarketPlaceId = pushIntent.getStringExtra("marketplace");

        // Add the intent extras to direct the activity chooser to the view order view
        intent.putExtra("intent_view_order_refmarker", "ntf_st_tap");
        intent.putExtra("intent_view_order_view", orderId);
        intent.putExtra("intent_view_order_marketplace", mMarketPlaceId);
        // A timestamp action makes this intent differ from earlier ones under Intent.filterEquals.
        // Without it, getPendingIntent with request code 0 would match an older pending intent,
        // and FLAG_UPDATE_CURRENT would overwrite that intent's extras, so earlier notifications
        // would open the newest order.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack
        stackBuilder.addParentStack(YourOrdersActivity.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);

        final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // The expanded view shows the whole alert under the app name, while the collapsed view
        // shows the same alert as content text.
        final NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(alert);
        bigText.setBigContentTitle(title);

        Notification notification = new NotificationCompat.Builder(context)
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

        // Logged once for every notification built, separately from the tap marker that the orders
        // screen receives through the intent.
        RefMarkerObserver.logRefMarker("ntf_st_rcv");
        return notification;
    }
}
