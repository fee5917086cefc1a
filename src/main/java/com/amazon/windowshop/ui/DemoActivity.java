/*
 * Opens a demo dialog as soon as this activity is created, using the retail demo manager from the
 * implementation factory.
 */
package com.amazon.windowshop.ui;

import com.amazon.windowshop.android.WindowshopBaseActivity;
import android.os.Bundle;

import com.amazon.windowshop.demo.RetailDemoManager;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;

/**
 * Simple launch activity for demos.
 */
public class DemoActivity extends WindowshopBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate runs first, so the activity is set up before the dialog is shown with
        // it as its owner.
        ImplementationFactory.getFactory(this).getInstance(RetailDemoManager.class).showDialog(this);
    }
}
