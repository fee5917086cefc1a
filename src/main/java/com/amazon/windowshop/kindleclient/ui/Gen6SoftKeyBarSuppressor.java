/*
 * Strips a device soft-key bar down to a single key for an activity, but only when the activity
 * can supply the soft-key bar manager service.
 */
package com.amazon.windowshop.kindleclient.ui;

import android.app.Activity;

import com.amazon.android.softkey.SoftkeyBar;
import com.amazon.android.softkey.SoftkeyBarManager;
import com.amazon.windowshop.ui.SoftKeyBarSuppressor;

public class Gen6SoftKeyBarSuppressor implements SoftKeyBarSuppressor {
    @Override
    public final void suppress(Activity activity) {
        SoftkeyBarManager softkeyMgr = (SoftkeyBarManager) activity.getSystemService("softkeybar");
        if (softkeyMgr != null) {
            SoftkeyBar  softBar = softkeyMgr.getSoftkeyBar();
            // All keys are removed first, so the key added next is the only one left on the bar.
            softBar.removeAll();
            softBar.addSoftkey(1000);
        }
    }
}
