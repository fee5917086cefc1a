/*
 * Maps a callback type string to a new handler instance. It looks up a class name in
 * ReceiverTypes.receiverTypesClassName and compares that name with the two handler classes it
 * knows. It returns null when the type is empty, unmapped or matched to another class.
 */
package com.amazon.traffic.automation.notification.activity;

import com.amazon.mShop.util.Util;

public class ReceiverTypeHandlerBuilder {

    public static final String TAG = ReceiverTypeHandlerBuilder.class.getSimpleName();

    public static ReceiverTypeHandlerInterface build(String type) {
        ReceiverTypeHandlerInterface receiverTypeHandler = null;
        if (!Util.isEmpty(type)){
            String className = ReceiverTypes.receiverTypesClassName.get(type);
            // The comparison uses getName, so the map values must be fully qualified class names;
            // a simple name never matches.
            if(NotificationTypeHandler.class.getName().equals(className)){
                receiverTypeHandler = new NotificationTypeHandler();
            }else if(ThirdPartySampleHandler.class.getName().equals(className)){
                receiverTypeHandler = new ThirdPartySampleHandler();
            }
        }
        return receiverTypeHandler;
    }
}
