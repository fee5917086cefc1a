/*
 * Runs the i18n store and get commands directly on stores backed by the "i18n" SharedPreferences
 * file. Each command receives a JSONArray that wraps one argument object, the shape the web bridge
 * passes. Answers are captured by a CallbackContext subclass instead of going to a web view. The
 * first test stores a two-entry list, tries one with a repeated entry, then reads back: the read
 * must equal the first list, showing the refused store left it untouched. The second stores a
 * marketplace and locale pair list and checks both the single OK answer and the stored array.
 */
package com.amazon.mobile.i18n.mash.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.amazon.mobile.i18n.mash.LocalizationPrefsStore;
import com.amazon.mobile.i18n.mash.MarketplaceIdLocalePairStore;
import com.amazon.mobile.mash.error.MASHError;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The i18n web plugin's list of previously visited localization preferences, called with the web
 * call's argument array: a stored list is answered back; a list with duplicates is refused and the
 * stored one stays. Storing the visited marketplace and locale pairs answers the call too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviouslyVisitedLocalizationPrefsCommandsTest {

    /** Records what a command answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        /**
         * Each answer is appended in the order sent, so index 0 is the command's first answer.
         */
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            // The web view is null; nothing reaches it because sendPluginResult is overridden to
            // record instead.
            super("callback1", null);
        }

        /**
         * Every answer a command sends through this callback ends up here rather than on a web
         * view.
         */
        @Override
        public void sendPluginResult(final PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    /**
     * One entry of the previously visited list: marketplace id, locale and designator under the
     * keys the store command reads.
     */
    private static JSONObject prefs(final String marketplaceId, final String locale, final String designator) throws Exception {
        return new JSONObject().put("marketplaceObfuscatedId", marketplaceId).put("locale", locale)
                .put("designator", designator);
    }

    /**
     * Wraps the argument object as the array's only element, the form execute receives from the
     * bridge.
     */
    private static void call(final I18nSMASHCommand command, final JSONObject args, final RecordingCallback callback) throws Exception {
        command.execute(new JSONArray().put(args), callback);
    }

    @Test
    public void storedListIsAnsweredBackAndDuplicatesAreRefused() throws Exception {
        // The store works over the application's "i18n" preferences file, and both commands below
        // share this one store.
        final LocalizationPrefsStore store = new LocalizationPrefsStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("i18n", Context.MODE_PRIVATE));
        final StorePreviouslyVisitedLocalizationPrefsListCommand storeCommand =
                new StorePreviouslyVisitedLocalizationPrefsListCommand(store);
        final GetPreviouslyVisitedLocalizationPrefsListCommand getCommand =
                new GetPreviouslyVisitedLocalizationPrefsListCommand(store);

        final JSONArray visited = new JSONArray().put(prefs("ATVPDKIKX0DER", "en_US", "US"))
                .put(prefs("A1PA6795UKMFR9", "de_DE", "DE"));
        final RecordingCallback stored = new RecordingCallback();
        call(storeCommand, new JSONObject().put("previouslyVisitedLocalizationPrefsList", visited), stored);
        // Status is compared by ordinal because PluginResult.getStatus returns an int.
        assertEquals(PluginResult.Status.OK.ordinal(), stored.mResults.get(0).getStatus());

        final RecordingCallback duplicate = new RecordingCallback();
        // The same entry twice makes the list contain a duplicate.
        final JSONArray twice = new JSONArray().put(prefs("ATVPDKIKX0DER", "en_US", "US"))
                .put(prefs("ATVPDKIKX0DER", "en_US", "US"));
        call(storeCommand, new JSONObject().put("previouslyVisitedLocalizationPrefsList", twice), duplicate);
        assertEquals(PluginResult.Status.ERROR.ordinal(), duplicate.mResults.get(0).getStatus());
        // The error message is JSON whose "code" field carries the INVALID_ARGUMENTS code.
        assertEquals(MASHError.INVALID_ARGUMENTS.getCode(),
                new JSONObject(duplicate.mResults.get(0).getMessage()).getInt("code"));

        final RecordingCallback answered = new RecordingCallback();
        // The get command takes an empty argument object and answers with the stored list as JSON
        // text.
        call(getCommand, new JSONObject(), answered);
        // Matches the first list's text, so the refused duplicate list did not overwrite it; being
        // a string comparison, entry and key order must also survive storage.
        assertEquals(visited.toString(), answered.mResults.get(0).getMessage());
    }

    @Test
    public void storingTheVisitedMarketplaceLocaleListAnswersTheCall() throws Exception {
        // A separate store for marketplace and locale pairs over the same preferences file name.
        final MarketplaceIdLocalePairStore store = new MarketplaceIdLocalePairStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("i18n", Context.MODE_PRIVATE));
        final JSONArray visited = new JSONArray().put(new JSONObject().put("marketplaceObfuscatedId", "ATVPDKIKX0DER")
                .put("locale", "en_US"));
        final RecordingCallback stored = new RecordingCallback();
        call(new StorePreviouslyVisitedMarketplaceLocaleListCommand(store),
                new JSONObject().put("previouslyVisitedMarketplaceLocaleList", visited), stored);
        // Exactly one answer: the command replies once per call.
        assertEquals(1, stored.mResults.size());
        assertEquals(PluginResult.Status.OK.ordinal(), stored.mResults.get(0).getStatus());
        // The array read back from the store must match the input's JSON text.
        assertEquals(visited.toString(), store.getMarketplaceIdLocalePairArray().toString());
    }
}
