/*
 * Adds an early connection key to NavigationParameters. loadInto hands the key to a MASHWebView
 * before the usual load. In the parcel the key is written after the parent's fields and read back
 * in the same order.
 */
package com.amazon.mobile.mash.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.scheduling.SchedulerKey;

import java.util.Map;

/**
 * Navigation parameters of a page whose connection was started ahead of the web view: the web view
 * that loads it takes the open connection instead of making its own.
 */
public class JumpStartNavigationParameters extends NavigationParameters {
    public static final Parcelable.Creator<JumpStartNavigationParameters> CREATOR =
            new Parcelable.Creator<JumpStartNavigationParameters>() {
                @Override
                public JumpStartNavigationParameters createFromParcel(Parcel in) {
                    return new JumpStartNavigationParameters(in);
                }

                @Override
                public JumpStartNavigationParameters[] newArray(int size) {
                    return new JumpStartNavigationParameters[size];
                }
            };

    /**
     * May be null; loading then behaves like plain NavigationParameters.
     */
    private final SchedulerKey mConnectionKey;

    JumpStartNavigationParameters(Uri targetUri, String method, byte[] postData,
            Map<String, String> additionalHttpHeaders, SchedulerKey connectionKey) {
        super(targetUri, method, postData, additionalHttpHeaders);
        mConnectionKey = connectionKey;
    }

    /**
     * Reads the parent's fields first, in the order writeToParcel writes them; SchedulerKey's
     * class loader is needed to unparcel the key.
     */
    protected JumpStartNavigationParameters(Parcel in) {
        super(in);
        mConnectionKey = in.readParcelable(SchedulerKey.class.getClassLoader());
    }

    public SchedulerKey getConnectionKey() {
        return mConnectionKey;
    }

    @Override
    public void loadInto(WebView webView) {
        // Other web view types ignore the key and load normally. The key is set before
        // super.loadInto so that it is in place when loading starts.
        if (webView instanceof MASHWebView && mConnectionKey != null) {
            ((MASHWebView) webView).setEarlyConnectionKey(mConnectionKey);
        }
        super.loadInto(webView);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mConnectionKey, flags);
    }
}
