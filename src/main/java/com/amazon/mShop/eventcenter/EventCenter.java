/*
 * Lets receivers register and forwards events, optionally naming their sender.
 */
package com.amazon.mShop.eventcenter;

import javax.annotation.Nullable;

public interface EventCenter {
    boolean register(EventReceiver eventReceiver);
    void forward(Event event, @Nullable EventReceiver sender);
}
