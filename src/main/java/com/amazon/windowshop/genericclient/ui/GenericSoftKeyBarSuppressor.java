/*
 * Implements SoftKeyBarSuppressor with no effect; suppress leaves the activity's soft key bar
 * untouched.
 */
package com.amazon.windowshop.genericclient.ui;

import android.app.Activity;

import com.amazon.windowshop.ui.SoftKeyBarSuppressor;

public class GenericSoftKeyBarSuppressor implements SoftKeyBarSuppressor
{

    public void suppress(Activity appInstance)
    {
        //default no op
    }

}
