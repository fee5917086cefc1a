package com.amazon.mShop.alexa.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;

/**
 * Contains various public apis that handle
 * launching Alexa.
 *
 * It is important to note for the speaking
 * features of Alexa, any implementation
 * must check for the runtime permissions
 * android.permission.RECORD_AUDIO before
 * using.
 */
public interface AlexaService {

    /**
     * This callback can be passed into enableAlexa().
     * It is called asynchronously when enableAlexa()
     * completes.
     */
    interface EnabledListener {

        /**
         * Called asynchronously when enableAlexa() completes.
         * @param activity activity passed to enableAlexa()
         * @param enabled whether Alexa was enabled
         */
        void onResult(Activity activity, boolean enabled);
    }

    /**
     * Callback for sendEvent(). onCompletion() marks the end of the asynchronous send. onError()
     * carries the cause when the event could not be sent.
     */
    interface EventCallback {

        /**
         * Called when the async call to the executor is complete.
         */
        void onCompletion();

        /**
         * Called when alexa can't send the event.
         *
         * @param throwable the error that prevented the event to be sent
         */
        void onError(Throwable throwable);
    }

    /**
     * Gives the user the option to enable alexa if it is not
     * already enabled. Returns whether or not it is enabled.
     *
     * @param activity
     * @return
     */
    boolean enableAlexa(Activity activity);

    /**
     * Will call "enableAlexa" only if the launchTip has not yet been shown.
     *
     * Marks tips as having been shown. This occurs regardless of launchTip being shown.
     * @param activity
     * @param listener
     * @return
     */
    boolean enableAlexa(Activity activity, EnabledListener listener);

    /**
     * This method acts as a toggler for launching a session if one isn't
     * present or canceling the session if just speaking.
     *
     * If isSpeaking is false, it launches a new session.
     *
     * If isSpeaking is true, it cancels the current session.
     *
     * @param activity
     */
    void launchAlexa(Activity activity);

    /**
     * Called when the focus lost in the Alexa app from the other app comes back.
     */
    void focusLostAlexa();

    /**
     * Launches a new session or it cancels the current one, based upon the params specified
     * in the Map.
     *
     * @param activity Not null
     * @param params Nullable
     */
    void launchAlexa(final Activity activity, final Map<String, Object> params);

    /**
     * Determines if the user is currently speaking
     * with Alexa.
     * @return
     */
    boolean isAvailable();

    /**
     * Determines if the user is currently speaking
     * with Alexa.
     * @param context activity context
     * @return true if Alexa is currently speaking, false otherwise
     *
     * @deprecated isAvailable() should be used instead.
     */
    @Deprecated
    boolean isAvailable(Context context);

    /**
     * Checks whether Alexa is enabled.
     * @return true if enabled, false otherwise
     */
    boolean isEnabled();

    /**
     * Cancels the current speaking session.
     */
    void cancelAlexa();

    /**
     * Cancels alexa.
     */
    void cancelAlexaSpeaking();

    /**
     * Launches Alexa via a button on the search icon in the action bar.
     * @param activity
     */
    void launchAlexaFromFab(final Activity activity);

    /**
     * Launches Alexa via search bar voice ingress button on weblabs.
     * @param activity
     */
    void launchAlexaFromUrl(final Activity activity);

    /**
     * Launches Alexa via wake word.
     *
     * Uses portrait mode and allows the choice between newtown and overlay.
     * @param activity
     */
    void launchAlexaFromWakeword(final Activity activity);

    /**
     * Checks if the search bar voice ingress should be rendered.
     * @return true if it's enabled, false otherwise
     */
    boolean isSearchBarIngressEnabled();

    /**
     * Renders the voice ingress icon in the search bar.
     * @param context to be used to create the drawable
     * @param view box that wraps the voice ingress
     */
    void updateSearchBarVoiceIngress(final Context context, final View view);

    /**
     * Checks if the action bar voice ingress should be rendered.
     * @return true if it's enabled, false otherwise
     */
    boolean isActionBarIngressEnabled();

    /**
     * Renders the voice ingress icon in the action bar.
     * @param context to be used to create the drawable
     * @param view box that wraps the voice ingress
     */
    void updateActionBarVoiceIngress(final Context context, final View view);

    /**
     * Handles web page load. To be used by cross platform.
     * @param url web page url
     * @param context activity context
     */
    void handleWebviewPageLoad(String url, Context context);

    /**
     * Add the webService call done when the user chooses through the Alexa Settings UI
     * the new store modes preferences.
     *
     * @param storeModesConfig
     */
    void updateStoreModesConfig(Map<String, Object> storeModesConfig);

    /**
     * Extra used in the launch of alexa tip screen
     */
    String INTENT_EXTRA_LAUNCH_TIP = AlexaService.class.getName() + ":launch-tip";
    /**
     * Metrics metadata extras
     */
    String METRICS_EXTRA_PAGE_TYPE = AlexaService.class.getName() + ":metrics-page-type";
    /**
     * Each key is prefixed with the interface's fully qualified name, e.g.
     * "com.amazon.mShop.alexa.api.AlexaService:metrics-sub-type". This keeps the keys apart from
     * other extras in the same Intent. Moving or renaming the interface changes every key, so
     * writers and readers must both use these constants rather than literal strings.
     */
    String METRICS_EXTRA_SUB_TYPE = AlexaService.class.getName() + ":metrics-sub-type";
    /**
     * Same prefix rule as above. It resolves to
     * "com.amazon.mShop.alexa.api.AlexaService:metrics-refmarker".
     */
    String METRICS_EXTRA_REFMARKER = AlexaService.class.getName() + ":metrics-refmarker";

    /**
     * Send an event to the Alexa SDK.
     *
     * The callback is notified on error or on completion.
     *
     * @param activity
     * @param payload
     * @param callback
     */
    void sendEvent(final Activity activity, final JSONObject payload, final EventCallback callback);

    /**
     * This resolves to "com.amazon.mShop.alexa.api.AlexaService:alexa-launch-time-millis". These
     * keys are built by calling getName(), so they are not compile-time constants. That means they
     * cannot appear as switch case labels or annotation values.
     */
    String INTENT_EXTRA_ALEXA_LAUNCH_TIME_MILLIS = AlexaService.class.getName() + ":alexa-launch-time-millis";
}
