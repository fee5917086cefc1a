package com.amazon.mShop.mash.urlrules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.engagementexperiments.api.ExperimentManager;
import com.amazon.mShop.engagementexperiments.utils.ExperimentManagerUtil;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.voice.VoiceIngressHelper;
import com.amazon.mShop.voice.VoiceLauncher;
import com.amazon.mShop.voice.VoiceTooltipHelper;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenToolTip;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * Amazon Voice tooltip handler.
 *
 * This is to display the Educational Tooltip to inform the users about
 * Voice widget in Voice-Assistant
 *
 * Currently, this has been developed for...
 *  1.US Marketplace
 *  2.Your Orders Page
 *
 */
public class AmznVoiceTooltipHandler implements NavigationRequestHandler {

    private static final String TAG = AmznVoiceTooltipHandler.class.getSimpleName();

    /**
     * This always returns false, so the navigation continues normally whichever branch runs.
     */
    @Override
    public boolean handle(final NavigationRequest navigationRequest) {

        // When Alexa is available the request goes only to the Alexa service, and tooltips and
        // experiments are skipped.
        if (VoiceLauncher.isAlexaAvailable()) {
            handleRequestInAlexa(navigationRequest);
        } else {
            final String interceptedUrl = navigationRequest.getUri().toString();
            DebugUtil.Log.d(TAG, interceptedUrl);

            final Context currentContext = navigationRequest.getContext();
            // The request context must be an Activity; the Your Orders path also casts it to
            // AmazonActivity.
            final Intent intent = ((Activity)currentContext).getIntent();
            // Voice-originated intents skip both the tooltip and the experiment URL event.
            final Boolean isVoiceAction = intent.getBooleanExtra("VoiceAction", false);

            /**
             * Check with CX Experiments to see which tooltip the user belongs to
             *
             * For Your Orders, also need to check
             *   1. if the treatment is enabled for this user
             *   2. if the tool tip is due to be shown
             *   3. if this is not a re-establishing voice connection
             */
            if (!isVoiceAction) {
                // The treatment check runs first. The display counters are read and updated only
                // for treated users.
                if (isYourOrdersTooltipTreatmentEnabled() && shouldShowEducationalTooltipOnYourOrders(interceptedUrl)) {
                    showEducationalTooltipOnYourOrders(currentContext, intent);
                } else {
                    final Optional<ExperimentManager> experimentManager = ExperimentManagerUtil.INSTANCE.getOptionalExperimentManagerInstance();
                    if (experimentManager.isPresent()) {
                        experimentManager.get().handleURLEvent((Activity) currentContext, interceptedUrl);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Does nothing when no Alexa service is bound.
     */
    private void handleRequestInAlexa(final NavigationRequest navigationRequest) {
        final OptionalService<AlexaService> alexaManager = PhoneLibShopKitModule.getComponent().getAlexaService();
        if (alexaManager.isPresent()) {
            alexaManager.get().handleNavigationRequest(navigationRequest);
        }
    }

    /**
     * Writes the tooltip into the current activity's intent extras and then asks the helper to
     * show it.
     */
    private void showEducationalTooltipOnYourOrders(final Context context, final Intent intent) {
        final OpenToolTip openToolTip = new OpenToolTip();
        final VoiceTooltipHelper voiceTooltipHelper = ((AmazonActivity)context).getVoiceTooltipHelper();

        final String[] listHelpTexts = context.getResources().getStringArray(R.array.va_your_orders_educational_tooltip_texts);
        final Random random = new Random();
        // The string array must not be empty; Random.nextInt(0) throws IllegalArgumentException.
        int randomIndex = random.nextInt(listHelpTexts.length);

        final String tooltipCommonMessagePart = context.getResources().getString(R.string.va_your_orders_educational_tooltip_common_text);
        // The message is the common text followed directly by one randomly chosen help text, with
        // no separator added.
        final String tooltipMessage = tooltipCommonMessagePart.concat(listHelpTexts[randomIndex]);

        // Build the tool tip using the texts collected above
        openToolTip.setType(OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL);
        openToolTip.setMessage(tooltipMessage);
        openToolTip.setId("YourOrdersEducationalTooltip");
        openToolTip.setShowVoiceIconEnabled(true);
        openToolTip.setShowCloseButton(true);
        openToolTip.setDuration(-1);

        String toolTipJson = null;
        try {
            // If serialization fails, the failure is logged and reported, and execution continues
            // with toolTipJson still null.
            toolTipJson = Action.serialize(openToolTip);
        } catch (IOException ioe) {
            logTooltipException(ioe);
        }

        VoiceIngressHelper.logMetric("ShowYourOrdersAdvancedTooltip");

        // Display the educational Tooltip using the helper functions from AmazonActivity
        intent.putExtra("OpenVoiceTooltip", true);
        // The helper reads these two extras from the activity's intent, so they must be set before
        // the check call below.
        intent.putExtra("VoiceTooltip", toolTipJson);
        voiceTooltipHelper.checkAndDisplayVoiceTooltip((AmazonActivity)context);
    }

    /*
     *  Returns if the Tooltip Treatment for Your Orders has been enabled for this user or not
     */
    private boolean isYourOrdersTooltipTreatmentEnabled() {

        final Localization localization = PhoneLibShopKitModule.getComponent().getLocalization();
        final boolean isUS = localization.getCurrentMarketplace().getObfuscatedId().equals("ATVPDKIKX0DER");

        // treatment available only for US English
        return isUS && localization.getCurrentApplicationLocale().equals(Locale.US);
    }

    /*
     * Returns if the tool tip should be displayed on the Your Orders page or not
     *
     * Logic is
     *    The tooltip is displayed when the display cycle duration has passed since the last display
     *    and the count of days the page was accessed on is a multiple of the display frequency
     */
    private boolean shouldShowEducationalTooltipOnYourOrders(final String interceptedUrl) {

        // Shown only when the URL matches the Your Orders pattern, the display cycle has elapsed,
        // and the access count is a multiple of the limiter.
        boolean returnValue = false;

        final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        final String urlPattern = context.getResources().getString(R.string.voice_educational_tool_tip_your_orders_url_pattern);

        if (isPatternMatch(urlPattern, interceptedUrl)) {

            final SharedPreferences sharedPref = context.getSharedPreferences("VoiceAssistantSharedPrefs", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPref.edit();
            // The resource must hold a plain decimal long or parseLong throws
            // NumberFormatException.
            final long DauntlessTooltipDisplayCycleDuration = Long.parseLong(context.getResources().getString(R.string.va_tool_tip_display_cycle_duration_milliseconds));
            // Used as a modulus, so it must not be zero or the check throws ArithmeticException.
            final int YourOrdersTooltipDisplayLimiter = context.getResources().getInteger(R.integer.voice_educational_tool_tip_display_frequency);

            final long currentAccessTime = System.currentTimeMillis();
            // All three values default to 0. On the very first visit the cycle check passes, as
            // long as the duration is shorter than the current epoch time, and a count of 0 is a
            // multiple of any limiter.
            int numOfTimesPageAccessed = sharedPref.getInt("YourOrdersEducationalTooltip", 0);
            long previousAccessTime = sharedPref.getLong("YourOrdersEducationalTooltipPrevAccessTime", 0);
            long displayCycleAccessTime = sharedPref.getLong("YourOrdersEducationalTooltipDisplayCycleAccessTime", 0);

            Calendar currCal = Calendar.getInstance();
            Calendar prevCal = Calendar.getInstance();
            currCal.setTimeInMillis(currentAccessTime);
            prevCal.setTimeInMillis(previousAccessTime);

            /*
             * Control the display of Tooltip by 2 parameters
             * 1. At most once every DauntlessTooltipDisplayCycleDuration
             * 2. Only when the access count is a multiple of YourOrdersTooltipDisplayLimiter
             */
            if ((currentAccessTime - displayCycleAccessTime) > DauntlessTooltipDisplayCycleDuration
                    && numOfTimesPageAccessed % YourOrdersTooltipDisplayLimiter == 0) {
                // Example: with a limiter of 3, the tooltip can show at counts 0, 3, 6 and so on,
                // and never twice within one cycle duration.
                displayCycleAccessTime = currentAccessTime;
                returnValue = true;
            }
            // Count the access once per calendar day
            if (!((currCal.get(Calendar.YEAR) == prevCal.get(Calendar.YEAR)) && (currCal.get(Calendar.DAY_OF_YEAR) == prevCal.get(Calendar.DAY_OF_YEAR)))) {
                // The count is tested before it is incremented. Visits on the same calendar day in
                // the device's default time zone add nothing.
                numOfTimesPageAccessed++;
            }

            // Final steps before exiting
            previousAccessTime = currentAccessTime;

            // The write is asynchronous through apply. The previous access time is updated on
            // every matching visit, even when nothing is shown.
            editor.putLong("YourOrdersEducationalTooltipPrevAccessTime", previousAccessTime)
                    .putLong("YourOrdersEducationalTooltipDisplayCycleAccessTime", displayCycleAccessTime)
                    .putInt("YourOrdersEducationalTooltip", numOfTimesPageAccessed)
                    .apply();
        }

        // False whenever the URL does not match the pattern; in that case no stored values change.
        return returnValue;
    }

    /*
     * Handle exception messages for the Tooltip functions here
     */
    private void logTooltipException(final Exception e) {
        DebugUtil.Log.e(TAG, "ERROR", e);
        // A new exception carrying only a fixed message is reported, not the original one.
        CrashDetectionHelper.getInstance().reportCrash(new RuntimeException("Voice tooltip on your orders page exception"));
        VoiceIngressHelper.logMetric("YourOrdersEducationalTooltipException");
    }

    /**
     * This method match if the passed pattern matches the passed message.
     * In other words, this returns if message belongs to the pattern or not
     * @param pattern pattern which should be used for matching
     * @param message message which should be checked for pattern
     * @return true, if message matches the pattern or not
     */
    private boolean isPatternMatch(final String pattern, final String message) {
        boolean isMatch = false;
        if (!StringUtils.isEmpty(pattern) && !StringUtils.isEmpty(message)) {
            // String.matches requires the entire URL to match the pattern, not just a substring. A
            // null or empty pattern or URL never matches.
            isMatch = message.matches(pattern);
        }
        return isMatch;
    }
}
