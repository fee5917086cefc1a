/*
 * Bridges a page's JavaScript call onCF to the callback's stopMetric and then closeProgressBar,
 * run on a background thread so the JavaScript call returns at once; the static checks decide by
 * API level whether the bridge is exposed.
 */
package com.amazon.identity.auth.device;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.amazon.identity.auth.device.utils.ThreadUtils;

public class MAPJavascriptInterface
{

    public static interface MAPJavascriptInterfaceCallback
    {
        public void stopMetric();
        
        public void closeProgressBar();
    }

    private static final String TAG = MAPJavascriptInterface.class.getName();
    private final MAPJavascriptInterfaceCallback mCallback;

    public MAPJavascriptInterface(final MAPJavascriptInterfaceCallback cb)
    {
        this.mCallback = cb;
    }

    @JavascriptInterface
    public void onCF()
    {
        ThreadUtils.submitToBackgroundThread(new Runnable() {
            @Override
            public void run()
            {
                final String tag = MAPJavascriptInterface.TAG;
                // The constructor accepts a null callback, and onCF then does nothing.
                if (mCallback != null)
                {
                    mCallback.stopMetric();
                    mCallback.closeProgressBar();
                }
            }
        });
    }

    public static boolean shouldExposeJavascriptInteface()
    {
        // True only when the API level is at least 17, so 16 gives false and 17 gives true.
        return (Build.VERSION.SDK_INT >= getJavascriptInterfaceSafeVersion());
    }

    public static int getJavascriptInterfaceSafeVersion()
    {
        return 17;
    }
}
