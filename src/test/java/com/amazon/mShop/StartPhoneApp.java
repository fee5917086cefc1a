package com.amazon.mShop;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the phone app from its launcher, as Android would, and shows its first screen:
 * {@code mvn -q test -Dtest=StartPhoneApp} prints the screen's visible views and writes
 * target/phone-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhoneApp {
    @Test
    public void start() throws Exception {
        final Activity screen = new PhoneAppHost().startFromLauncher();
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.print(PhoneAppHost.viewTree(screen.getWindow().getDecorView()));
        PhoneAppHost.writePng(screen, new File("target/phone-app.png"));
    }
}
