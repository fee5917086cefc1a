package com.amazon.mShop.web;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the web cart pages that the cart changed outside them (a native screen, another page).
 */
public final class NativeAppNotification {

    /**
     * A web cart page that reloads when the cart changes.
     */
    public interface NativeCartSubscriber {
        void onCartChanged();
    }

    private static final List<NativeCartSubscriber> sNativeCartSubscribers = new CopyOnWriteArrayList<>();

    private NativeAppNotification() {
    }

    public static void addNativeCartSubscriber(NativeCartSubscriber subscriber) {
        if (!sNativeCartSubscribers.contains(subscriber)) {
            sNativeCartSubscribers.add(subscriber);
        }
    }

    public static void removeNativeCartSubscriber(NativeCartSubscriber subscriber) {
        sNativeCartSubscribers.remove(subscriber);
    }

    /**
     * @param count the cart's new item count
     */
    public static void notifyNativeCartChanged(int count) {
        for (NativeCartSubscriber subscriber : sNativeCartSubscribers) {
            subscriber.onCartChanged();
        }
    }
}
