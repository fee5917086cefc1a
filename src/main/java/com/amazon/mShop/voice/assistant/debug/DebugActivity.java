/*
 * Debug screen for the voice assistant, built from one inflated layout in which each button is
 * wired to a single action. Some buttons launch VoiceActivity in record or replay mode, and the
 * replay buttons pick a bundled raw recording. Others fill the shared JSON text box with a preset
 * action, which the submit button hands to VoiceNavigationManager on a background thread. The host
 * field, typed in or set by the radio buttons, overrides the backend host in two static utilities.
 * The automation buttons queue or clear downloaded audio in VoiceAutomation.
 */
package com.amazon.mShop.voice.assistant.debug;

import amazon.android.dexload.SupplementalDexLoader;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.VoiceActivity;
import com.amazon.mShop.voice.assistant.authentication.MShopAuthenticationManager;
import com.amazon.mShop.voice.assistant.navigation.VoiceNavigationManager;
import com.amazon.mShop.voice.assistant.utils.BackendActionRequestUtils;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.SpeechClientUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Tells lint to check this class against KitKat-level APIs rather than the minimum SDK.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class DebugActivity extends AmazonActivity {

    private static final String TAG = DebugActivity.class.getName();

    /**
     * Shared JSON text box. The preset buttons write into it, submit reads from it, and getCookies
     * and openErrorScreen reuse it.
     */
    EditText mEdit;
    /**
     * Backend host typed by the user or filled in by the radio buttons; it is read only when the
     * set-endpoint button is pressed.
     */
    EditText mUrlEditText;
    EditText mAutomationFileUrl;

    /**
     * Parses the text into a Jackson tree and writes it back with the default pretty printer to
     * re-indent it. Malformed input is wrapped in an unchecked RuntimeException, which is thrown
     * out of the click handler that called this.
     */
    static String formatJson(String json) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode tree = mapper.readTree(json);
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(tree);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void setButtonJson(View v, int id, String json) {
        Button btn = (Button) v.findViewById(id);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mEdit.setText(DebugActivity.formatJson(json));
            }
        });
    }

    /**
     * Each listener keeps its own counter, so successive clicks cycle through the array. The array
     * must not be empty, because the modulus below would then divide by zero.
     */
    private void setButtonJsonFromList(View v, int id, final String[] jsons) {
        Button btn = (Button) v.findViewById(id);
        btn.setOnClickListener(new View.OnClickListener() {
            int i = 0;
            @Override
            public void onClick(View arg0) {
                // With three entries, clicks show indices 0, 1, 2, 0, 1 and so on.
                mEdit.setText(DebugActivity.formatJson(jsons[i % jsons.length]));
                i++;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so every findViewById below searches this
        // detached tree; it is passed to pushView once all listeners are attached.
        final View debug = View.inflate(this, R.layout.va_activity_voice_debug, null);

        mEdit = (EditText) debug.findViewById(R.id.json_to_send);
        Button btn = (Button) debug.findViewById(R.id.open_voice_capture);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    final Intent intent = new Intent(DebugActivity.this, VoiceActivity.class);
                    // The record state is passed as its enum ordinal, so VoiceActivity must decode
                    // it by position. Reordering VoiceRecordState would change what this extra
                    // means.
                    intent.putExtra("VoiceRecordKey", VoiceActivity.VoiceRecordState.RECORD.ordinal());
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to load VoiceActivity", e);
                }
            }
        });

        btn = (Button) debug.findViewById(R.id.replay_search);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    final Intent intent = new Intent(DebugActivity.this, VoiceActivity.class);
                    intent.putExtra("VoiceRecordKey", VoiceActivity.VoiceRecordState.REPLAY.ordinal());
                    // Replay mode also carries a raw resource id naming the recording to play. The
                    // three replay buttons differ only in this id and in their log text.
                    intent.putExtra("VoiceReplayFileKey", R.raw.replay_search);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to load VoiceActivity when trying to replay Search", e);
                }
            }
        });

        btn = (Button) debug.findViewById(R.id.replay_disambiguation);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    final Intent intent = new Intent(DebugActivity.this, VoiceActivity.class);
                    intent.putExtra("VoiceRecordKey", VoiceActivity.VoiceRecordState.REPLAY.ordinal());
                    intent.putExtra("VoiceReplayFileKey", R.raw.replay_disambiguation);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to load VoiceActivity when trying to replay Disambiguation", e);
                }
            }
        });

        btn = (Button) debug.findViewById(R.id.setendpoint);
        mUrlEditText = (EditText) debug.findViewById(R.id.url_configuration);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The same text goes to both the static BackendActionRequestUtils field and
                    // SpeechClientUtils, so the two overrides stay in step. It is used as typed,
                    // even when empty.
                    BackendActionRequestUtils.OVERRIDDEN_HOST = mUrlEditText.getText().toString();
                    SpeechClientUtils.setOverridenHost(mUrlEditText.getText().toString());
                } catch (Exception e) {
                    Log.e(TAG, "Failed to override larynx service URL", e);
                }
            }
        });

        btn = (Button) debug.findViewById(R.id.replay_authentication);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    final Intent intent = new Intent(DebugActivity.this, VoiceActivity.class);
                    intent.putExtra("VoiceRecordKey", VoiceActivity.VoiceRecordState.REPLAY.ordinal());
                    intent.putExtra("VoiceReplayFileKey", R.raw.replay_auth);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to load VoiceActivity when trying to replay Disambiguation", e);
                }
            }
        });

        // Each of these buttons replaces the text box with a fixed single-action JSON,
        // pretty-printed and ready to edit or submit.
        setButtonJson(debug, R.id.open_wish_list, OPEN_WISHLIST_JSON);
        setButtonJson(debug, R.id.open_one_click, OPEN_ONE_CLICK_JSON);
        setButtonJson(debug, R.id.open_web_view, OPEN_ORDER_SEARCH_JSON);

        btn = (Button) debug.findViewById(R.id.submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text is read here on the main thread, before the task starts, so edits made
                // after the click do not change this submission.
                final String actionText = mEdit.getText().toString();
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Waits on SupplementalDexLoader before handling the action; doing this in
                        // doInBackground keeps the wait off the main thread.
                        SupplementalDexLoader.getInstance().waitForLoad();
                        VoiceNavigationManager.getInstance().handleVoiceAction(DebugActivity.this, actionText, null);
                        return null;
                    }
                }.execute();
            }
        });

        mAutomationFileUrl = (EditText) debug.findViewById(R.id.automation_file_url);
        btn = (Button) debug.findViewById(R.id.automation_load);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL is only logged by VoiceAutomation. Any other URL starts a download,
                // and the audio is queued when it completes.
                VoiceAutomation.INSTANCE.processFileURL(mAutomationFileUrl.getText().toString());
            }
        });

        btn = (Button) debug.findViewById(R.id.automation_clear);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the queued audio and empties the URL field, so the screen matches the
                // now-empty queue.
                VoiceAutomation.INSTANCE.clearAutomationData();
                mAutomationFileUrl.setText("");
            }
        });

        pushView(debug);
    }

    /**
     * Preset actions loaded by the three setButtonJson calls in onCreate.
     */
    private static final String OPEN_WISHLIST_JSON = "" +
            "{ \"action\":\"OpenWishList_v1\" }";

    private static final String OPEN_ONE_CLICK_JSON = "" +
            "{ \"action\":\"OpenOneClickSettings_v1\" }";

    private static final String OPEN_ORDER_SEARCH_JSON = "" +
            "{ \"action\":\"OpenWebView_v1\", " +
            "\"url\":\"https://shop.example/gp/aw/ya/ohs?search=hdmi\"}";

    /**
     * Fills the host field from the chosen radio button, acting only when that button is now
     * checked. Prod and gamma write a fixed host, and custom clears the field for typing. The host
     * takes effect only when the set-endpoint button is pressed.
     */
    public void onRadioButtonClicked(View view) {
        // Is the view now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (view.getId() == R.id.prod) {
            if (checked)
                mUrlEditText.setText("voice-svc-prod.example");
        } else if (view.getId() == R.id.gamma) {
            if (checked)
                mUrlEditText.setText("voice-svc-gamma.example");
        } else if (view.getId() == R.id.custom) {
            if (checked)
                mUrlEditText.setText("");
        }
    }

    /**
     * Opens VoiceActivity directly on one screen through the DebugScreen extra, which is again
     * passed as an enum ordinal.
     */
    public void openDisambiguationList(View view) {
        Intent intent = new Intent(DebugActivity.this, VoiceActivity.class);
        intent.putExtra("DebugScreen", VoiceActivity.VoiceAssistantScreen.DISAMBIGUATION.ordinal());
        startActivity(intent);
    }

    public void openErrorScreen(View view) {
        Intent intent = new Intent(DebugActivity.this, VoiceActivity.class);
        intent.putExtra("DebugScreen", VoiceActivity.VoiceAssistantScreen.ERROR.ordinal());
        // getText returns an Editable, so this extra goes through the CharSequence overload of
        // putExtra and must be read back as a CharSequence.
        intent.putExtra("ActionJsonKey", mEdit.getText());
        startActivity(intent);
    }

    /**
     * Three error-screen variants that differ in whether suggestions and the text-search button
     * are shown. The array below groups them in the form that setButtonJsonFromList takes.
     */
    private static final String OPEN_ERROR_SCREEN_JSON_1 = "" +
            "{\"action\":\"OpenError_v1\"," +
            "\"message\":\"We didn't quite get that\"," +
            "\"showSuggestions\":\"false\"," +
            "\"showVoiceRetryButton\":\"true\"," +
            "\"showTextSearchButton\":\"false\"}";

    private static final String OPEN_ERROR_SCREEN_JSON_2 = "" +
            "{\"action\":\"OpenError_v1\"," +
            "\"message\":\"We didn't quite get that\"," +
            "\"suggestionHeader\":\"Say something like\"," +
            "\"showSuggestions\":\"true\",  " +
            "\"showVoiceRetryButton\":\"true\",  " +
            "\"showTextSearchButton\":\"false\",  " +
            "\"suggestions\":[\"Reorder paper towels\",\"Wheres my package?\"]}";

    private static final String OPEN_ERROR_SCREEN_JSON_3 = "" +
            "{\"action\":\"OpenError_v1\"," +
            "\"message\":\"We didn't quite get that\"," +
            "\"showSuggestions\":\"false\"," +
            "\"showVoiceRetryButton\":\"true\"," +
            "\"showTextSearchButton\":\"true\"}";

    private static final String[] OPEN_ERROR_SCREEN_JSONS = {
            OPEN_ERROR_SCREEN_JSON_1, OPEN_ERROR_SCREEN_JSON_2, OPEN_ERROR_SCREEN_JSON_3 };

    /**
     * A null header runs the full lookup only for its side effects, refreshing the stored cookie
     * string and the last used token. The raw cookie string is then shown in the text box.
     */
    public void getCookies(View view) {
        MShopAuthenticationManager.addAuthDataToRequestHeader(this, null);
        mEdit.setText(MShopAuthenticationManager.getCookieStr());
    }
}
