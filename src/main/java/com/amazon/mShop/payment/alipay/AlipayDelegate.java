package com.amazon.mShop.payment.alipay;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;

/**
 * Tells the web pages whether the Alipay app can take a payment on this device, through a cookie
 * of the marketplace's domain. Whether the app is installed is looked up once per foreground
 * session.
 */
public class AlipayDelegate {
    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    static final String COOKIE_NAME = "alipay-app-installed";

    private volatile Boolean mAlipayInstalled;

    AlipayDelegate() {
    }

    public static final class Factory {
        private static final AlipayDelegate INSTANCE = new AlipayDelegate();

        private Factory() {
        }

        public static AlipayDelegate getInstance() {
            return INSTANCE;
        }
    }

    public boolean isAlipayInstalled(final Context context) {
        if (mAlipayInstalled == null) {
            boolean installed;
            try {
                context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
                installed = true;
            } catch (final PackageManager.NameNotFoundException e) {
                installed = false;
            }
            mAlipayInstalled = installed;
        }
        return mAlipayInstalled;
    }

    public void setCookie(final Context context, final String cookieDomain) {
        CookieManager.getInstance().setCookie("www" + cookieDomain,
                COOKIE_NAME + "=" + (isAlipayInstalled(context) ? "1" : "0") + "; Domain=" + cookieDomain);
    }

    /** Looks the app up again when the process comes to the foreground; it may have been installed. */
    public static class ProcessLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            Factory.getInstance().mAlipayInstalled = null;
        }
    }
}
