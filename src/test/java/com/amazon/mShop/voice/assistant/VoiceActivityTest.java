package com.amazon.mShop.voice.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.MShopApplication;
import com.amazon.mShop.voice.VoiceAssistantUtils;
import com.amazon.mShop.voice.assistant.debug.DebugActivity;
import com.amazon.mShop.voice.assistant.errors.ErrorFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The voice assistant screen in the started app: opened as the app opens it, it shows the first-run help; a recorded
 * voice search played back (started from the voice debug screen) ends in the app's search for what was said. Runs in the surefire execution "real-app"
 * (the app starts once a process: one test method).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceActivityTest {

    private static Fragment screen(final Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsFirstRunHelpAndSearchesWhatWasSaid() {
        final Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MShopApplication);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceAssistantUtils.startVoiceActivity(caller, false, "Search", "SearchBar", null);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        final VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
        final Fragment firstRun = screen(voice);
        assertTrue(firstRun instanceof FirstRunFragment);
        final ListView help = (ListView) firstRun.getView().findViewById(R.id.first_run_list);
        // the app starts in en_US, where the help also tells of adding to lists
        assertEquals(app.getResources().getStringArray(R.array.va_suggestion_headers_add_to_list).length,
                help.getCount());
        // an error that asks for suggestions but sends none shows its screen with no suggestion
        final Bundle noSuggestions = new Bundle();
        noSuggestions.putString("ActionJsonKey", "{\"action\":\"OpenError_v1\",\"message\":\"We didn't quite get that\","
                + "\"suggestionHeader\":\"Say something like\",\"showSuggestions\":\"true\",\"suggestions\":[]}");
        voice.navigateToScreen(VoiceActivity.VoiceAssistantScreen.ERROR, noSuggestions);
        final Fragment error = screen(voice);
        assertTrue(error instanceof ErrorFragment);
        assertEquals("", ((TextView) error.getView().findViewById(R.id.va_err_suggestions_content)).getText().toString());
        voice.finish();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the first screen started is not the search's
        }

        // the voice debug screen fills its action box and starts the replay of a recorded search
        final DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.open_wish_list).performClick();
        assertTrue(((EditText) debug.findViewById(R.id.json_to_send)).getText().toString().contains("\"OpenWishList_v1\""));
        debug.findViewById(R.id.replay_search).performClick();
        final Intent replay = shadowOf(app).getNextStartedActivity()
                .putExtra("DebugScreen", VoiceActivity.VoiceAssistantScreen.CAPTURE_AUDIO.ordinal());
        assertEquals(VoiceActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(R.raw.replay_search, replay.getIntExtra("VoiceReplayFileKey", 0));
        final VoiceActivity listening = Robolectric.buildActivity(VoiceActivity.class, replay).setup().get();
        assertTrue(screen(listening) instanceof CaptureAudioFragment);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        final Intent search = shadowOf(app).getNextStartedActivity();
        assertNotNull(search);
        assertEquals("coffee maker", search.getData().getQueryParameter("paramQueryText"));
    }
}
