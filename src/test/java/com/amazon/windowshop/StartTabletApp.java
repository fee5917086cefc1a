package com.amazon.windowshop;

import android.app.Activity;

import com.amazon.mShop.PhoneAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the tablet app from its launcher, as Android would, and shows its first screen:
 * {@code mvn -q test -Dtest=StartTabletApp} prints the screen's visible views and writes
 * target/tablet-app.png.
 */
@RunWith(TabletAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class StartTabletApp {
    @Test
    public void start() throws Exception {
        final Activity screen = new PhoneAppHost().startFromLauncher();
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.print(PhoneAppHost.viewTree(screen.getWindow().getDecorView()));
        PhoneAppHost.writePng(screen, new File("target/tablet-app.png"));
    }
}
