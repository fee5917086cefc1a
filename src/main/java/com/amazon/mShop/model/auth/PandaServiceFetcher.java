/*
 * Fetches the signed-in account's email from a profile endpoint and hands its SHA-256 hash to
 * waiting listeners. Callers register through addUserEmailHashReceivedListenerAndStartFetch; an
 * add while idle starts a chain of an access-token request through TokenManagement, then a JSON
 * fetch of the profile, then hashing. The static sListeners and sIsFetching are shared across
 * calls: listeners added during a running fetch join its list, and each outcome handled here
 * notifies the queued listeners, clears the list and resets the flag, so the next add starts a
 * fresh fetch.
 */
package com.amazon.mShop.model.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.util.SecurityUtil;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.JsonFetcher;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class PandaServiceFetcher
{
    /**
     * Listeners waiting on the current fetch; emptied after each notification pass, so a listener
     * hears about one fetch at most once.
     */
    private static List<UserEmailHashReceivedListener> sListeners = new LinkedList<>();
    /**
     * True from the start of a fetch until its outcome has been delivered; keeps a second token
     * request from starting while one is pending.
     */
    private static boolean sIsFetching = false;

    /**
     * Reports failure to each queued listener and then empties the list; callers reset sIsFetching
     * themselves after this returns.
     */
    private static void notifyUserHashReceivedListenersFailed()
    {
        for (UserEmailHashReceivedListener listener : sListeners)
        {
            listener.onUserEmailHashFailed();
        }

        sListeners.clear();
    }

    /**
     * Implement for receiving callback after successfully receiving a user hash. Listeners are cleared after either a success or failure.
     */
    public interface UserEmailHashReceivedListener
    {
        /**
         * Called when a user's hash is retrieved
         */
        void onUserEmailHashReceived(String emailHash);
        void onUserEmailHashFailed();
    }

    /**
     * Adds a listener to the list, and starts the fetch call. If multiple listeners are added successively before the Panda fetch is
     * complete, all listeners will have their callbacks called.
     */
    public static void addUserEmailHashReceivedListenerAndStartFetch(final UserEmailHashReceivedListener listener)
    {
        // Added before the flag check so that a listener joining while a fetch is running is still
        // reached when that fetch completes.
        sListeners.add(listener);

        if (!sIsFetching)
        {
            final Context context = AndroidPlatform.getInstance().getApplicationContext();
            // Set before any asynchronous work begins, so adds arriving before the callbacks fire
            // only queue their listener.
            sIsFetching = true;
            String accountName = SSO.getAmazonAccount(context);
            // Without an account name no token can be requested, so the else branch fails all
            // queued listeners at once.
            if (!TextUtils.isEmpty(accountName))
            {
                // Getting the access token
                TokenManagement panda = new TokenManagement(context);
                final String accessKey = TokenKeys.getAccessTokenKeyForPackage(null);
                panda.getToken(accountName, accessKey, null, new Callback()
                {
                    //If it fails quit.
                    @Override
                    public void onError(Bundle bundle)
                    {
                        notifyUserHashReceivedListenersFailed();
                        sIsFetching = false;
                    }

                    @Override
                    public void onSuccess(Bundle bundle)
                    {
                        // Make a request to the panDA access profile API to get the user's email.
                        final Context context = AndroidPlatform.getInstance().getApplicationContext();

                        StringBuilder sb = new StringBuilder();
                        sb.append(ConfigUtils.getString(context, R.string.config_amazonapiURL_base));
                        sb.append("/user/profile");
                        sb.append("?access_token=");
                        // The token taken from the success bundle under "value_key" is sent as the
                        // access_token query parameter of the profile URL.
                        sb.append(bundle.getString("value_key"));

                        final String url = sb.toString();

                        //Use the gsonJSON Fetcher
                        JsonFetcher.JsonFetcherParams<String> params = new JsonFetcher.JsonFetcherParams<String>(url,
                                                                                new HttpFetcher.Subscriber()
                        {
                            @Override
                            public void onHttpResponseReceived(final Object result, final HttpFetcher.Params params)
                            {
                                // The decoder below yields the email string or null, so null here
                                // means the response held no string-valued "email" member.
                                final String email = (String) result;
                                if (email == null)
                                {
                                    notifyUserHashReceivedListenersFailed();
                                    sIsFetching = false;
                                    return;
                                }

                                // Only the hash reaches listeners; the plain email is not passed
                                // on.
                                String emailHash = SecurityUtil.getSHA256Hash(email);

                                for(UserEmailHashReceivedListener listener : sListeners)
                                {
                                    listener.onUserEmailHashReceived(emailHash);
                                }

                                // Clearing the list and resetting the flag leaves the class idle,
                                // so a later add triggers a new token request instead of reusing
                                // this hash.
                                sListeners.clear();
                                sIsFetching = false;
                            }

                            @Override
                            public void onHttpRequestFailed(final HttpFetcher.Params params)
                            {
                                notifyUserHashReceivedListenersFailed();
                                sIsFetching = false;
                            }
                        }, new JsonDecoder()
                        {
                            @Override
                            public Object createFromJsonReader(final JsonReader reader) throws IOException
                            {

                                String user = null;
                                // Walks the top-level object member by member, stopping at the
                                // first "email" whose value is a string; other members, including
                                // an "email" of another type, have their values skipped, so the
                                // result stays null if none qualifies.
                                reader.beginObject();
                                while (reader.hasNext())
                                {
                                    String name = reader.nextName();

                                    if (name.equals("email") && reader.peek() == JsonToken.STRING)
                                    {
                                        user = reader.nextString();
                                        break;
                                    }
                                    // Skip values of other members
                                    reader.skipValue();
                                }
                                // The reader is closed right after the email is found, without
                                // consuming the rest of the object.
                                reader.close();
                                return user;
                            }
                        }) {
                            @Override
                            public ServiceCallIdentifier getServiceCallIdentifier()
                            {
                                // Labels this request as PandaService/GetUserInfo for the fetching
                                // layer.
                                return new ServiceCallIdentifier("PandaService", "GetUserInfo");
                            }
                        };

                        JsonFetcher<String> handler = new JsonFetcher<String>(params)
                        {
                            @Override
                            protected Class<String> getParameterizedClass()
                            {
                                // Tells JsonFetcher the result type is String, matching what the
                                // decoder returns.
                                return String.class;
                            }
                        };
                        handler.fetch();
                    }
                });
            }
            else
            {
                // Debuggable builds still notify the listeners and reset the flag before throwing,
                // so the shared state is consistent even though the caller receives an
                // IllegalStateException.
                if (AppUtils.isAppDebuggable())
                {
                    notifyUserHashReceivedListenersFailed();
                    sIsFetching = false;
                    // Fail loudly in debuggable builds
                    throw new IllegalStateException("No MAP account");
                }
                else
                {
                    // Don't crash production, fail gracefully and move on.
                    notifyUserHashReceivedListenersFailed();
                    sIsFetching = false;
                    PandaServiceFetcher.class.getSimpleName();
                }
            }
        }
    }
}
