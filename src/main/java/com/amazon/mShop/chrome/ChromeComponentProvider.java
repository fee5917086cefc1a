/*
 * Keeps one lazily built ChromeComponent; getComponent is synchronized, so concurrent first calls
 * build it only once.
 */
package com.amazon.mShop.chrome;

public class ChromeComponentProvider {
    static ChromeComponent sComponent;

    public static synchronized ChromeComponent getComponent() {
        if (sComponent == null) {
            sComponent = DaggerChromeComponent.builder().build();
        }

        return sComponent;
    }
}
