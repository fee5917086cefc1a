package com.amazon.windowshop.genericclient.ui;

import android.content.Context;

import com.amazon.windowshop.demo.RetailDemoManager;

/**
 * Demo manager for builds that never run in retail demo mode: isDemo always returns false and
 * showDialog does nothing.
 */
public class StubDemoManager implements RetailDemoManager
{

    /*
     * (non-Javadoc)
     * @see com.amazon.windowshop.demo.RetailDemoManager#isDemo(android.content.Context)
     */
    @Override
    public boolean isDemo(Context context)
    {
        // cannot be a demo build
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.windowshop.demo.RetailDemoManager#showDialog(android.content.Context)
     */
    @Override
    public void showDialog(Context context)
    {
        // no-op, can't be a demo mode
    }

}
