package com.amazon.mShop.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.amazon.mShop.voice.assistant.VoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starting a voice search opens the app's voice assistant screen, declared in its manifest, with the page it was
 * started from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceActivityLaunchTest {
    @Test
    public void startVoiceActivityOpensTheDeclaredVoiceScreen() {
        final Application app = RuntimeEnvironment.getApplication();
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        VoiceAssistantUtils.startVoiceActivity(caller, true, "Search", "SearchBar", null);

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), started.getComponent().getClassName());
        final ResolveInfo declared = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull(declared);
        assertFalse(declared.activityInfo.exported);
        assertEquals("Search", started.getStringExtra(VoiceAssistantUtils.VOICE_METRIC_PAGE_TYPE_KEY));
        assertEquals("SearchBar", started.getStringExtra(VoiceAssistantUtils.VOICE_SUB_METRIC_KEY));
        assertEquals(true, started.getBooleanExtra(VoiceAssistantUtils.VOICE_FROM_SEARCH_SUGGESTION_KEY, false));
    }
}
