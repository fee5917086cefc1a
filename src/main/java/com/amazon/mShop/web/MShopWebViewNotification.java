package com.amazon.mShop.web;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the native cart widgets (action bar, bottom tab, ...) that a web page changed the cart.
 */
public final class MShopWebViewNotification {

    /**
     * A widget that shows the cart count.
     */
    public interface WebCartSubscriber {
        void onCartCountChanged(int count);
    }

    private static final List<WebCartSubscriber> sWebCartSubscribers = new CopyOnWriteArrayList<>();

    private MShopWebViewNotification() {
    }

    public static void addWebCartSubscriber(WebCartSubscriber subscriber) {
        if (!sWebCartSubscribers.contains(subscriber)) {
            sWebCartSubscribers.add(subscriber);
        }
    }

    public static void removeWebCartSubscriber(WebCartSubscriber subscriber) {
        sWebCartSubscribers.remove(subscriber);
    }

    /**
     * @param count the cart's new item count, as the page knows it
     */
    public static void notifyCartCountChanged(int count) {
        for (WebCartSubscriber subscriber : sWebCartSubscribers) {
            subscriber.onCartCountChanged(count);
        }
    }
}
