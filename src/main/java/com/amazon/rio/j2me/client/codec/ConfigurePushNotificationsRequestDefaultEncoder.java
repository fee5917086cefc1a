/*
 * Serializes a ConfigurePushNotificationsRequest as three optional fields in a fixed order: the
 * clear flag, the notification types to remove, and the notifications to add. Each field is
 * preceded by a boolean that is true when the value is null. The value itself is written only when
 * that boolean is false. The reader must consume the fields in this same order, or every later
 * read shifts.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ConfigurePushNotificationsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class ConfigurePushNotificationsRequestDefaultEncoder implements Encoder {
    
    

    @Override
    public void encode(Object obj, DataOutputStream dos) throws IOException {
                ConfigurePushNotificationsRequest record = (ConfigurePushNotificationsRequest) obj;
        {
            
            boolean isNull = false;
            if (record.getClear() == null) {
                isNull = true;
            }
            // For example, a null clear writes just true, while a Boolean false clear writes false
            // and then the encoded Boolean.
            dos.writeBoolean(isNull);
            if (!isNull) {
                Encoder enc;
                    enc = DefaultEncoder.getBooleanInstance();
            enc.encode(record.getClear(), dos);
            }
        }
        {
            
            boolean isNull = false;
            if (record.getRemoveNotificationTypes() == null) {
                isNull = true;
            }
            dos.writeBoolean(isNull);
            if (!isNull) {
                Encoder enc;
                
            enc = DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance());
            enc.encode(record.getRemoveNotificationTypes(), dos);
            
            }
        }
        {
            
            boolean isNull = false;
            if (record.getAddNotifications() == null) {
                isNull = true;
            }
            dos.writeBoolean(isNull);
            if (!isNull) {
                Encoder enc;
                
            // Each notification element is encoded by a fresh PushNotificationDefaultEncoder
            // inside the array encoder.
            enc = DefaultEncoder.getArrayInstance(new PushNotificationDefaultEncoder());
            enc.encode(record.getAddNotifications(), dos);
            
            }
        }
    }
}
