/*
 * Registers one notification channel for each NotificationChannelTypes constant, taking id, name
 * and importance from that constant. All channels go to the system in a single
 * createNotificationChannels call. The NotificationManager is looked up through the wrapped
 * context on first use and then cached.
 */
package com.amazon.traffic.automation.notification.channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelHelper extends ContextWrapper {

    private NotificationManager notificationManager;


    public NotificationChannelHelper(Context base) {
        super(base);
    }

    // Create necessary channels for future use. Perform a lookup on NotificationChannelTypes in order to create them.
    public void createChannels(){
        List<NotificationChannel> notificationChannels = new ArrayList<>();
        // The list follows the enum's declared order, so adding a constant adds a channel with no
        // other change here.
        for (NotificationChannelTypes notificationChannelTypes : NotificationChannelTypes.values()){
            notificationChannels.add(new NotificationChannel(notificationChannelTypes.getNotificationChannelId(),  notificationChannelTypes.getNotificationChannelName(),  notificationChannelTypes.getNotificationChannelImportance()));
        }
        getNotificationManager().createNotificationChannels(notificationChannels);
    }

    public NotificationManager getNotificationManager(){
        // The first call resolves the service from the base context; later calls reuse the cached
        // instance.
        if (notificationManager == null){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

}
