package com.amazon.mShop;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the phone app from its launcher, as Android would, and shows its first screen:
 * {@code mvn -q test -Dtest=StartPhoneApp} prints the screen's visible views (a first start asks to sign in;
 * the user skips it), then the home's, and writes target/phone-app.png of the home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhoneApp {
    @Test
    public void start() throws Exception {
        final PhoneAppHost host = new PhoneAppHost();
        Activity screen = host.startFromLauncher();
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.print(PhoneAppHost.viewTree(screen.getWindow().getDecorView()));
        screen.findViewById(com.amazon.mShop.android.lib.R.id.skip_sign_in_button).performClick();
        screen = host.follow();
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.print(PhoneAppHost.viewTree(screen.getWindow().getDecorView()));
        PhoneAppHost.writePng(screen, new File("target/phone-app.png"));
    }
}
