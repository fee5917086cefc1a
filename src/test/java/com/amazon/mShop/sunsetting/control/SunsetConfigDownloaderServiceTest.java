/*
 * Points the download service at local file: URIs instead of network addresses, then reads what it
 * wrote into the app's private files. The source helper writes a cache file and returns its URI,
 * and the shared preferences hold those URIs under three keys. runService handles one intent
 * synchronously, and saved reads a private file by name. A second run after one source changes
 * shows that a config already saved is not downloaded again.
 */
package com.amazon.mShop.sunsetting.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The download service, started as the sunsetting start task starts it, saves the three configs from the addresses
 * that the settings name (as the sunset debug screen saves them), and leaves a config that is still fresh alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SunsetConfigDownloaderServiceTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Overwrites any earlier file with the same name, so the test can change the served content
     * while the URI stays the same.
     */
    private String source(final String name, final String content) throws Exception {
        final File file = new File(mContext.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    private void runService() {
        // create followed by handleIntent runs the service's intent handling on the test thread,
        // so the files exist once this returns.
        Robolectric.buildIntentService(SunsetConfigDownloaderService.class,
                new Intent(mContext, SunsetConfigDownloaderService.class)).create().handleIntent();
    }

    private String saved(final String name) throws Exception {
        // getFileStreamPath resolves the name inside the app's private files directory.
        return new String(Files.readAllBytes(mContext.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void savesTheConfigsOfTheSetAddressesAndKeepsFreshOnes() throws Exception {
        // commit writes synchronously, so the service finds the addresses when it starts right
        // after.
        mContext.getSharedPreferences("sunsetSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("sunsetConfigUrl", source("upgrade.json", "{\"rules\":[]}"))
                .putString("sunsetConfigVersionUpdateUrl", source("version.json", "{\"version\":2}"))
                .putString("sunsetConfigBlackDaysUrl", source("blackdays.json", "{\"days\":[]}"))
                .commit();

        runService();
        assertEquals("{\"rules\":[]}", saved("sunsetting-upgrade-config.json"));
        assertEquals("{\"version\":2}", saved("sunsetting-version-update-config.json"));
        assertEquals("{\"days\":[]}", saved("sunsetting-black-days-config.json"));

        // The version source now holds version 3, yet after another run the saved copy must still
        // read version 2.
        source("version.json", "{\"version\":3}");
        runService();
        assertEquals("{\"version\":2}", saved("sunsetting-version-update-config.json"));
    }
}
