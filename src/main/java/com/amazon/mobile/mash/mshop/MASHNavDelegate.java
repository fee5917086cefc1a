package com.amazon.mobile.mash.mshop;

import android.content.Context;
import android.net.Uri;

/**
 * Handles the app-action links of a page (the bridge before Cordova plugins): a link such as
 * "amzn://...?app-action=cart" opens the app's screen for the action.
 */
public interface MASHNavDelegate {
    /**
     * @return true if the link was an app action and was handled
     */
    boolean handle(Uri uri, Context context);
}
