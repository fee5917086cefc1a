/*
 * Registers a made-up share activity in Robolectric's package manager, with a filter for
 * plain-text ACTION_SEND, so the plugin can find an app that takes the share. The test runs Share,
 * drains the main looper so the chooser dialog appears, and clicks its first item. It then reads
 * back the intent that was started and the plugin's two answers.
 */
package com.amazon.mobile.mash.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's share call lists the apps that take a text share; the one the customer picks gets the message, subject
 * and link, and the page hears which one it was (after a first, kept-open answer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MASHSocialPluginTest {

    /** Records what the plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    @Test
    public void shareSendsThePageToTheChosenApp() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This component exists only in the shadow package manager; nothing is installed.
        final ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.ShareActivity");
        final IntentFilter textShares = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        textShares.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is added before its filter, and the filter is then attached to that same
        // component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(notes, textShares);
        final MASHSocialPlugin plugin = new MASHSocialPlugin();
        plugin.privateInitialize("MASHSocialPlugin", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());

        final RecordingCallback callback = new RecordingCallback();
        assertTrue(plugin.execute("Share",
                "{\"messagePlain\":\"Look at this lamp\",\"subject\":\"A lamp\",\"url\":\"https://www.amazon.com/dp/B000000001\"}",
                callback));
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 is the notes activity, the only one this test registers for the filter.
        final AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);

        // The shadow records started intents, so the launch can be read back without leaving the
        // test.
        final Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(notes, shared.getComponent());
        assertEquals("Look at this lamp", shared.getStringExtra(Intent.EXTRA_TEXT));
        // The link travels in its own "url" extra, while EXTRA_TEXT holds only the plain message.
        assertEquals("https://www.amazon.com/dp/B000000001", shared.getStringExtra("url"));
        // The first answer keeps the callback open; without that, the second answer could not be
        // delivered.
        assertTrue(callback.mResults.get(0).getKeepCallback());
        // The second answer names the class of the chosen activity.
        assertEquals(notes.getClassName(), callback.mResults.get(1).getStrMessage());
    }
}
