package com.amazon.traffic.automation.notification.pushaction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NotificationTextInputUrlQueryHandler {

    private static final String TAG = NotificationTextInputUrlQueryHandler.class.getSimpleName();

    /**
     * Merges user input into the uri of the intent if conditions are met
     * @param intent Intent where the user input will be merged upon the conditions met
     * @return The given intent if it has no uri, otherwise a clone of it whose uri holds the user
     * input for text input actions
     */
    public Intent handleTextInputMsg(Intent intent) {
        if (uriIsNotPresent(intent)) return intent;

        // A copy is returned so the caller's intent keeps its original uri.
        Intent intentClone = new Intent(intent);
        if (isTextInputAction(intent)) {
            intentClone.setData(getUriWithUserInput(intent));
        }
        return intentClone;
    }

    private boolean uriIsNotPresent(Intent intent) {
        return intent.getData() == null;
    }

    private boolean isTextInputAction(Intent intent) {
        String actionType = intent.getStringExtra("notificationPushActionType");
        return "textInputUrlQuery".equals(actionType);
    }

    Uri getUriWithUserInput(Intent intent) {
        String inputText = getTextInputMsg(intent);
        // Every "%s" in the uri is replaced by the encoded input, e.g. "search?k=%s" with input
        // "red shoe" becomes "search?k=red+shoe".
        String uriWithUserInput = intent.getData().toString().replace("%s", inputText);
        return Uri.parse(uriWithUserInput);
    }

    private String getTextInputMsg(Intent intent) {
        String userInput = getUserInputFromIntent(intent);
        String encodedUserInput = "";
        try {
            // Encodes in form style, so spaces become "+".
            encodedUserInput = URLEncoder.encode(userInput, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "UnsupportedEncodingException: " + userInput);
            }
        }
        return encodedUserInput;
    }

    private String getUserInputFromIntent(Intent intent) {
        String actionId = intent.getStringExtra("notificationPushActionId");
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        // String.valueOf turns a missing reply into the text "null", which is then encoded into
        // the uri.
        return String.valueOf(results.getCharSequence(actionId));
    }
}
