/*
 * Turns a JSON action from the back end into an on-device navigation step. handleVoiceAction
 * parses the payload with Jackson, reads its "action" text field, and looks that string up in a
 * handler map that the private constructor fills once. Each handler forwards to a protected method
 * that either starts an activity (web view, wish list, search) or passes the raw JSON in a Bundle
 * to the voice screen navigation object, so the DISAMBIGUATION, ERROR, SIMPLE_ERROR or
 * BACKEND_ACTION_PROCESSING screen can finish the work. getInstance hands out one shared instance,
 * so the handler map, the last access token and the lazily built metrics recorder are shared by
 * every caller. Parse errors and unknown action names end in a log entry, not an exception to the
 * caller.
 */
package com.amazon.mShop.voice.assistant.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.VoiceActivity;
import com.amazon.mShop.voice.assistant.VoiceScreenNavigation;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantMetricsRecorder;
import com.amazon.mShop.voice.assistant.utils.CustomerProvider;
import com.amazon.mShop.voice.assistant.utils.CustomerProviderImpl;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.PlaySoundUtil;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.wishlist.WebWishListService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.searchapp.retailsearch.client.SearchMethod;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.AuthenticationRequiredAction;
import com.amazon.shopapp.voice.actions.v1.OpenSearch;
import com.amazon.shopapp.voice.actions.v1.OpenWebView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VoiceNavigationManager {

    private static final String TAG = VoiceNavigationManager.class.getSimpleName();
    /**
     * Maps versioned action names such as "OpenSearch_v1" to handlers. Keys must match the
     * payload's "action" field exactly, so a new action version needs its own entry. Code in this
     * package can replace an entry through resetActionHandlerForAction.
     */
    private final Map<String, ActionHandler> mActionMap;
    /**
     * A single Jackson mapper is reused for every payload parsed in handleVoiceAction.
     */
    private final ObjectMapper mMapper;
    /**
     * Holds whatever was last passed to setLastUsedAccessToken; within this class only the getter
     * reads it.
     */
    private String mLastUsedAccessToken;
    /**
     * Built on first use by getMetricsRecorder, unless setMetricsRecorder supplied one earlier.
     */
    private VoiceAssistantMetricsRecorder mMetricsRecorder;
    private CustomerProvider mCustomerProvider;

    // Singleton
    private static VoiceNavigationManager sInstance = null;

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance.
     * The first call pays the cost of filling the handler map.
     */
    public static synchronized VoiceNavigationManager getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceNavigationManager();
        }

        return sInstance;
    }

    /**
     * Each handler adapts the common (context, json, navigationObject) signature to its target
     * method. Targets that take fewer arguments, such as startScanIt and openWishList, simply do
     * not receive navigationObject.
     */
    private VoiceNavigationManager() {
        mCustomerProvider = new CustomerProviderImpl();
        mActionMap = new HashMap<String, ActionHandler>();
        mMapper = new ObjectMapper();

        // Register handlers for various actions, keyed by the versioned action name
        mActionMap.put(
                "OpenWebView_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        openWebView(context, json, navigationObject);
                    }
                });

        mActionMap.put("StartScanIt_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        startScanIt(context, json);
                    }
                });

        mActionMap.put(
                "OpenWishList_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        openWishList(context, json);
                    }
                });

        mActionMap.put(
                "OpenSearch_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        openSearch(context, json, navigationObject);
                    }
                });

        mActionMap.put(
                "OpenError_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        openErrorScreen(context, json, navigationObject);
                    }
                });

        mActionMap.put(
                "SimpleErrorAction_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        openSimpleErrorScreen(context, json, navigationObject);
                    }
                });

        mActionMap.put(
                "OpenDisambiguation_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        openDisambiguationDialog(context, json, navigationObject);
                    }
                });

        mActionMap.put(
                "ServerAction_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        executeServerAction(context, json, navigationObject);
                    }
                });

        mActionMap.put(
                "AuthenticationRequiredAction_v1",
                new ActionHandler() {
                    @Override
                    public void handleAction(
                            final Context context,
                            final JsonNode json,
                            final VoiceScreenNavigation navigationObject) {
                        executeAuthenticationRequiredAction(context, json, navigationObject);
                    }
                });
    }

    /**
     * Example: the payload {"action":"OpenSearch_v1", ...} yields "OpenSearch_v1", which selects
     * the registered handler. That handler gets the parsed tree, and the target method writes the
     * tree back to a string to deserialize its typed action class.
     */
    public void handleVoiceAction(
            final Context context,
            final String incomingJson,
            final VoiceScreenNavigation navigationObject) {

        // Parse the incoming json from the back-end
        // - Exract the action name
        // - Map it to the correct handler
        // - Call it with the original json payload
        try {

            final JsonNode jsonNode = mMapper.readTree(incomingJson);
            // If readTree gives back no tree, this stops later path calls from running on null.
            // The IOException sends control to the shared catch below.
            if (jsonNode == null) throw new IOException("Unable to parse incoming json");

            // path() returns a missing node rather than null when "action" is absent, and
            // textValue() is null for a missing or non-text node. Both cases therefore reach the
            // null check below.
            final String actionClassName = jsonNode.path("action").textValue();
            if (actionClassName == null) {
                throw new IOException("Unable to find action name in json");
            }

            // Select the handler to get ready for handling the action
            ActionHandler handler = null;
            if (mActionMap.containsKey(actionClassName)) {
                handler = mActionMap.get(actionClassName);
            }

            // Fetch the handler and invoke it
            if (handler != null) {
                handler.handleAction(context, jsonNode, navigationObject);
            } else {
                // An unknown name is raised as an IOException so that it is logged by the same
                // catch as malformed JSON.
                throw new IOException(
                        "Could not find any handler match for action " + actionClassName);
            }

        } catch (final IOException ioe) {

            // Basic error handling: log the payload and the registered handlers
            Log.e(TAG, "Unable to processing incoming json\n" + incomingJson + "\n\n", ioe);
            // Listing every registered key shows whether the payload's action name differs from
            // the registered names, for example by version suffix.
            Log.e(TAG, "Handler Map size: " + mActionMap.size());
            for (String actionName : mActionMap.keySet()) {
                Log.e(TAG, "Handler Map key: " + actionName);
            }
        }
    }

    // Scan It is not handled here
    protected void startScanIt(final Context context, final JsonNode jsonNode) {
    }

    /**
     * The payload is not read. The wish list intent comes from the wish list service with the null
     * and -1 arguments passed unchanged.
     */
    protected void openWishList(final Context context, final JsonNode jsonNode) {
        context.startActivity(ShopKitProvider.getService(WebWishListService.class).getStartWishListActivityIntent(context, null, -1));
    }

    /**
     * Plays the results-delivered sound only while the capture-audio screen is current. It then
     * deserializes the payload as OpenWebView to get the URL and opens that URL in
     * MShopWebActivity. Any exception, including a payload of another type or a null
     * navigationObject, is logged and swallowed, in which case no activity starts and no metric is
     * recorded.
     */
    protected void openWebView(
            final Context context,
            final JsonNode jsonNode,
            final VoiceScreenNavigation navigationObject) {
        try {

            if (navigationObject.getCurrentScreen().equals(
                    VoiceActivity.VoiceAssistantScreen.CAPTURE_AUDIO)) {
                PlaySoundUtil.getInstance().playSound(
                        context,
                        R.raw.va_system_state_mshop_results_delivered);
            }

            // Action.deserialize takes a string, so the parsed tree is written back out with
            // toString. A payload of a different action type fails the cast and lands in the
            // catch.
            final OpenWebView action =
                    (OpenWebView) Action.deserialize(jsonNode.toString());

            final Intent startWebView = ActivityUtils.getStartWebActivityIntent(
                    context,
                    MShopWebActivity.class,
                    action.getUrl(),
                    false,
                    -1);

            context.startActivity(startWebView);
            // Reached only after startActivity returns normally, so the metric counts web views
            // that were actually launched.
            getMetricsRecorder().recordPMETMetrics(OpenWebView.class.getSimpleName());

        } catch (Exception e) {

            Log.e(TAG, "Error", e);
        }
    }

    /**
     * Reads "orderId" from the payload, which is null when the field is absent, and opens the
     * orders screen with the fixed marker ORDER_TO_TRACK.
     */
    protected void openOrderTracking(final Context context, final JsonNode jsonNode) {
        final String orderId = jsonNode.path("orderId").textValue();
        final String backFromOrderId = "ORDER_TO_TRACK";
        ActivityUtils.startYourOrdersActivity(
                context, orderId, backFromOrderId, null, -1);
    }

    /**
     * Building the search intent needs an AmazonActivity context. When the query is empty, or the
     * context is not an AmazonActivity, the activity is finished instead. A context that also
     * implements SearchContext runs the search in place through doSearch; any other context starts
     * a separate search activity.
     */
    protected void openSearch(
            final Context context,
            final JsonNode jsonNode,
            final VoiceScreenNavigation navigationObject) {

        try {

            if (navigationObject.getCurrentScreen().equals(
                    VoiceActivity.VoiceAssistantScreen.CAPTURE_AUDIO)) {
                PlaySoundUtil.getInstance().playSound(
                        context,
                        R.raw.va_system_state_mshop_results_delivered);
            }

            final OpenSearch openSearchAction =
                    (OpenSearch) Action.deserialize(jsonNode.toString());

            // If the search term seems valid, take it otherwise drop the current request
            if (TextUtils.isEmpty(openSearchAction.getQuery())
                    || !(context instanceof AmazonActivity)) {

                ((Activity) context).finish();

                // Returning here skips the metric, so only searches that were started are counted.
                return;
            }

            // Kick off the requested search
            final Intent intent = new SearchIntentBuilder((AmazonActivity) context)
                    .query(openSearchAction.getQuery())
                    .searchMethod(SearchMethod.VOICE)
                    .showSearchEntryView(false)
                    .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH_VOICE.getTag())
                    .categoryName(openSearchAction.getCategory())
                    .build();

            // Kick off the search intent
            if (context instanceof SearchContext)  {
                ((SearchContext) context).doSearch(intent);
            }
            else {
                // Launch the search intent
                ActivityUtils.startSearchActivity((AmazonActivity) context, intent);
            }

            getMetricsRecorder().recordPMETMetrics(OpenSearch.class.getSimpleName());

        } catch (final IOException ioe) {

            // Only IOException from deserialize is caught here. The activity is closed the same
            // way as for an empty query.
            Log.e(TAG, "ERROR", ioe);
            ((Activity) context).finish();
        }
    }

    /**
     * Does no parsing of its own. The whole payload goes on as a string under "ActionJsonKey" for
     * the DISAMBIGUATION screen to read back.
     */
    protected void openDisambiguationDialog(
            final Context context,
            final JsonNode jsonNode,
            final VoiceScreenNavigation navigationObject) {

        final Bundle arguments = new Bundle();
        arguments.putString("ActionJsonKey", jsonNode.toString());
        navigationObject.navigateToScreen(VoiceActivity.VoiceAssistantScreen.DISAMBIGUATION, arguments);
    }

    /**
     * Unlike the other screen hand-offs, this method checks navigationObject for null and passes a
     * typed AuthenticationRequiredAction rather than raw JSON. Deserialization errors are logged.
     */
    protected void executeAuthenticationRequiredAction(
            final Context context,
            final JsonNode jsonNode,
            final VoiceScreenNavigation navigationObject) {

        try {

            AuthenticationRequiredAction requiredAction =
                    (AuthenticationRequiredAction) Action.deserialize(jsonNode.toString());

            if (null != navigationObject) {
                navigationObject.proccessAuthRequireAction(requiredAction);
            }

        } catch (final Exception e) {

            Log.e(TAG, "ERROR", e);
        }
    }

    /**
     * Makes the same hand-off as openErrorScreen, but to BACKEND_ACTION_PROCESSING. Here an
     * exception from navigateToScreen, or a null navigationObject, is logged rather than
     * propagated.
     */
    protected void executeServerAction(
            final Context context,
            final JsonNode jsonNode,
            final VoiceScreenNavigation navigationObject) {

        try {

            final Bundle arguments = new Bundle();
            arguments.putString("ActionJsonKey", jsonNode.toString());
            navigationObject.navigateToScreen(VoiceActivity.VoiceAssistantScreen.BACKEND_ACTION_PROCESSING, arguments);

        } catch (final Exception e) {

            Log.e(TAG, "ERROR", e);
        }
    }

    /**
     * Passes the payload unchanged under "ActionJsonKey". There is no try block, so a runtime
     * failure in navigateToScreen propagates past handleVoiceAction, which catches only
     * IOException.
     */
    protected void openErrorScreen(
            final Context context,
            final JsonNode jsonNode,
            final VoiceScreenNavigation navigationObject) {

        final Bundle arguments = new Bundle();
        arguments.putString("ActionJsonKey", jsonNode.toString());
        navigationObject.navigateToScreen(VoiceActivity.VoiceAssistantScreen.ERROR, arguments);
    }

    /**
     * Same hand-off as openErrorScreen, but it selects SIMPLE_ERROR.
     */
    protected void openSimpleErrorScreen(
            final Context context,
            final JsonNode jsonNode,
            final VoiceScreenNavigation navigationObject) {

        final Bundle arguments = new Bundle();
        arguments.putString("ActionJsonKey", jsonNode.toString());
        navigationObject.navigateToScreen(VoiceActivity.VoiceAssistantScreen.SIMPLE_ERROR, arguments);
    }

    public String getLastUsedAccessToken() {
        return mLastUsedAccessToken;
    }

    public void setLastUsedAccessToken(final String accessToken) {
        mLastUsedAccessToken = accessToken;
    }

    /**
     * Built lazily from the platform's application context rather than from any caller's Context,
     * so the long-lived singleton keeps no reference to an activity.
     */
    public VoiceAssistantMetricsRecorder getMetricsRecorder() {
        if (mMetricsRecorder == null) {
            mMetricsRecorder = new VoiceAssistantMetricsRecorder(
                    (Context) Platform.Factory.getInstance().getApplicationContext(),
                    mCustomerProvider);
        }
        return mMetricsRecorder;
    }

    /**
     * Package-private. Once a recorder is set here, getMetricsRecorder returns it instead of
     * building its own.
     */
    void setMetricsRecorder(VoiceAssistantMetricsRecorder recorder) {
        mMetricsRecorder = recorder;
    }

    /**
     * Adds or replaces the handler for one action name. Because the single shared instance owns
     * the map, the change affects every later dispatch.
     */
    void resetActionHandlerForAction(String actionClass, ActionHandler handler) {
        mActionMap.put(actionClass, handler);
    }

    /**
     * Action Handler API
     */
    interface ActionHandler {

        /**
         * Implementations receive the already parsed tree, along with whatever context and
         * navigation object the caller of handleVoiceAction supplied.
         */
        void handleAction(
                final Context context,
                final JsonNode json,
                final VoiceScreenNavigation navigationObject);
    }
}
