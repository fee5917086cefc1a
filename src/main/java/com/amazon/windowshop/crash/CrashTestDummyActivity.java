package com.amazon.windowshop.crash;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

/**
 * Used in testing to cause an unexpected error in the application. Since the application would not normally
 * be caused to purposefully crash, it is only possible to use this Activity when the caller is signed
 * with the same signing cert as this Activity is.
 *
 */
public class CrashTestDummyActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Only a caller whose signature matches this app's gets past this check. Any other caller
        // sees a toast and the activity closes without crashing.
        if (getPackageManager().checkSignatures(Process.myUid(), Binder.getCallingUid()) != PackageManager.SIGNATURE_MATCH) {
            final String message = "Signature match failed: starting " + CrashTestDummyActivity.class.getName() + " requires matching signature.";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish();

        } else {
            //Make a null pointer object and invoke a method on it - Crash!!
            Object myObject = null;
            // Calling a method on null throws NullPointerException here on purpose, and nothing
            // catches it.
            myObject.toString();
        }
    }
}
