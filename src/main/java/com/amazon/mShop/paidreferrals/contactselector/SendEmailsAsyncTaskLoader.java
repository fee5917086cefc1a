/*
 * Posts the selected email addresses as one JSON body to the send-invites URL over HTTPS and
 * yields true only when the server answers 200. onStartLoading starts the background load at most
 * once and afterwards replays the result that deliverResult cached. Any exception while building,
 * sending or reading the request is logged and turns into false.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.amazon.mShop.android.util.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends invites to the selected email addresses and reports whether the request succeeded.
 */
public class SendEmailsAsyncTaskLoader extends AsyncTaskLoader<Boolean> {

    private static final String EMAIL_JSON_KEY = "email";
    private static final String INVITES_JSON_KEY = "invites";
    private static final String UTF_8 = "UTF-8";
    private static final String TAG = SendEmailsAsyncTaskLoader.class.getSimpleName();

    private List<ContactData.ContactMethod> selectedEmails;
    private Boolean result;
    private boolean loadStarted;

    public SendEmailsAsyncTaskLoader(final Context context, List<ContactData.ContactMethod> selectedEmails) {
        super(context);
        this.selectedEmails = selectedEmails;
    }

    @Override
    protected void onStartLoading() {
        // The result is cached. The invites are sent only once per loader.
        if (result != null) {
            deliverResult(result);
        } else if (!loadStarted) {
            // Setting the flag before forceLoad keeps a second start that arrives before any
            // result from sending the invites twice.
            loadStarted = true;
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Boolean data) {
        // Caching here lets later onStartLoading calls return the outcome without making a new
        // request.
        result = data;
        super.deliverResult(data);
    }

    @Override
    public Boolean loadInBackground() {
        HttpsURLConnection urlConnection = null;
        try {
            // Builds a body of the form {"invites":[{"email":...},...]}, one entry per selected
            // method in list order; an empty list gives an empty array.
            JSONArray inviteArray = new JSONArray();
            for (ContactData.ContactMethod emailAddress : selectedEmails) {
                JSONObject job = new JSONObject().put(EMAIL_JSON_KEY, emailAddress.getData());
                inviteArray.put(job);
            }
            JSONObject inviteObj = new JSONObject();
            inviteObj.put(INVITES_JSON_KEY, inviteArray);
            final byte[] bytes = inviteObj.toString().getBytes(UTF_8);
            URL url = new URL(ReferralsUrlUtils.getSendInvitesUrl());
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            NetworkUtil.setCookiesAndMapToken(urlConnection);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The length counts the UTF-8 bytes, not the string's characters, so non-ASCII
            // addresses still match the body written.
            urlConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            int responseCode = urlConnection.getResponseCode();
            if (AppUtils.isAppDebuggable()) {
                Log.d(TAG, "Response Code: " + responseCode);
            }
            // Only exactly 200 counts as success; other 2xx codes such as 201 return false.
            if (responseCode == 200) {
                return true;
            }
            // Error bodies are read and logged only for 5xx codes in debuggable builds; otherwise
            // the code just returns false.
            if (AppUtils.isAppDebuggable() && responseCode >= 500) {
                InputStream errorStream = urlConnection.getErrorStream();
                String message = NetworkUtil.getStringFromInputStream(errorStream, UTF_8);
                Log.w(TAG, message);
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Exception while sending invites.", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }
}
