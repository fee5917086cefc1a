package com.amazon.mShop.alexa.eligibility;

import android.os.Handler;
import android.os.Looper;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.primitives.asmdclient.ASMDServiceClient;
import com.amazon.alexa.sdk.primitives.asmdclient.EligibilityInformationResponse;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.fab.AlexaFabService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.onboarding.UserSharedPreferences;
import com.amazon.mShop.alexa.user.AlexaUserService;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executes eligibility check at the following application flow
 * 1. On App start, when no eligibility is stored yet or the user is not eligible and the TTL expired
 * 2. On a alexa interaction, when the user is eligible and the TTL expired
 * 3. On user signed in
 */
public class CustomerEligibility implements CustomerEligibilityService {

    private static final String TAG = CustomerEligibility.class.getName();
    private final MShopMetricsRecorder mMShopMetricsRecorder;
    private final ConfigService mConfigService;
    private final AlexaUserService mAlexaUserService;
    private final AlexaFabService mAlexaFabService;
    private final UserSharedPreferences mUserSharedPref;
    private final ASMDServiceClient mASMDServiceClient;
    /**
     * A single thread runs all refreshes, so overlapping triggers are queued and handled one at a
     * time.
     */
    private final ExecutorService mSingleThreadExecutor;


    public CustomerEligibility(ASMDServiceClient aSMDServiceClient, MShopMetricsRecorder mMShopMetricsRecorder,
                               final UserSharedPreferences userSharedPref,
                               final ConfigService configService, final AlexaUserService alexaUserService,
                               final AlexaFabService alexaFabService) {
        this.mASMDServiceClient = aSMDServiceClient;
        this.mMShopMetricsRecorder = mMShopMetricsRecorder;
        this.mUserSharedPref = userSharedPref;
        this.mConfigService = configService;
        this.mAlexaUserService = alexaUserService;
        this.mAlexaFabService = alexaFabService;
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Refreshes eligibility on app start when needed.
     */
    @Override
    public void onAppStart() {
        try {
            // Every trigger first requires a logged-in user and a supported configuration.
            if (isCustomerEligibilityFlagRequired() && mConfigService.isCustomerEligibilityAvailable(true)) {
                // Handle the flow where our preference is not available and user is signed in
                // Or when eligibility is false and ttl has expired
                if (!mUserSharedPref.existsCustomerEligibilityStatusInPreference() ||
                        (!mUserSharedPref.getCustomerEligibilityStatusPreference() && isTtlExpired())) {
                    // Refresh when nothing is stored yet, or when a stored not-eligible result is
                    // past its TTL. A stored eligible result is refreshed only on an Alexa
                    // interaction.
                    retrieveAndCacheCustomerEligibilityFlagAsync();
                }
            }
        } catch (Exception e) {
            // Failures are logged and counted but never passed to the caller.
            Logger.e(TAG, "Eligibility check onAppStart Failed with Error.", e.getMessage());
            mMShopMetricsRecorder.record(new EventMetric("Eligibility_AppStart_Failure"));
        }
    }

    /**
     * Refreshes eligibility on an Alexa interaction when the user is eligible and the ttl has expired.
     */
    @Override
    public void onAlexaInteraction() {
        try {
            if (isCustomerEligibilityFlagRequired() && mConfigService.isCustomerEligibilityAvailable(false)) {
                // Handle the flow where user is eligible and ttl has expired
                if (mUserSharedPref.getCustomerEligibilityStatusPreference() && isTtlExpired()) {
                    // Only eligible users are refreshed here. Not-eligible users are refreshed on
                    // app start.
                    retrieveAndCacheCustomerEligibilityFlagAsync();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Eligibility check onAlexaInteraction Failed with Error.", e.getMessage());
            mMShopMetricsRecorder.record(new EventMetric("Eligibility_OnAlexaInteraction_Failure"));
        }
    }

    /**
     * Refreshes eligibility after the user has signed in.
     */
    @Override
    public void onUserSignedIn() {
        try {
            // Sign-in refreshes regardless of the stored status or its TTL.
            if (isCustomerEligibilityFlagRequired() && mConfigService.isCustomerEligibilityAvailable(false)) {
                // run eligibility flag explicitly
                retrieveAndCacheCustomerEligibilityFlagAsync();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Eligibility check onUserSignedIn Failed with Error.", e);
            mMShopMetricsRecorder.record(new EventMetric("Eligibility_OnSignIn_Failure"));
        }
    }

    private boolean isCustomerEligibilityFlagRequired() {
        return mAlexaUserService.isLoggedIn() && mConfigService.isSupportedConfiguration();
    }


    @Override
    public void clearCustomerEligibilityData() {
        mUserSharedPref.clearCustomerEligibilityPreference();
    }

    void retrieveAndCacheCustomerEligibilityFlagAsync() {
        // Runs off the calling thread, so callers return before any result arrives.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                retrieveAndCacheCustomerEligibilityFlag();
            }
        });
    }

    /**
     * Only starting the request is synchronized. The result arrives later through the callback.
     */
    synchronized void retrieveAndCacheCustomerEligibilityFlag() {
        mASMDServiceClient.getEligibilityStatus(new ASMDServiceClient.ResultCallback<EligibilityInformationResponse>() {

            @Override
            public void onResult(final EligibilityInformationResponse eligibilityInformationResponse) {
                if (eligibilityInformationResponse != null) {
                    mMShopMetricsRecorder.record(new EventMetric("Eligibility_SuccessResponseFromASMD"));
                    // Read before the new status is written so that a change can be detected.
                    final boolean previousEligibility = mUserSharedPref.getCustomerEligibilityStatusPreference();
                    handleEligibilityInformation(eligibilityInformationResponse);
                    // update value of FAB visibility only if the eligibility status is changed
                    if (mUserSharedPref.getCustomerEligibilityStatusPreference() != previousEligibility) {
                        // FAB visibility is updated only when the stored status flips, e.g. from
                        // not eligible to eligible.
                        updateFabVisibility();
                    }

                } else {
                    // Nothing is stored on a null response, so the previous status and TTL stay in
                    // place.
                    mMShopMetricsRecorder.record(new EventMetric("Eligibility_NullResponseFromASMD"));
                    Logger.v(TAG, "Null response!");
                }

            }

            @Override
            public void onFailure() {
                Logger.e(TAG, "There was an error when trying to get the customer eligibility information from ASMD.");
                // A failure also leaves the stored status and TTL unchanged.
                mMShopMetricsRecorder.record(new EventMetric("Eligibility_FailureResponseFromASMD"));

            }
        });
    }

    /**
     * Update the Alexa FAB visibility
     */
    void updateFabVisibility() {
        // the update always runs on the main looper thread
        try {
            // The callback may arrive on any thread. The FAB is updated only on the main thread,
            // either directly or by posting.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mAlexaFabService.updateFabVisibility();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mAlexaFabService.updateFabVisibility();
                    }
                });
            }
        } catch (final Exception e) {
            Logger.e(TAG, "There was an error when trying to update FabVisibility from CustomerEligibility.");
            mMShopMetricsRecorder.record(new EventMetric("Eligibility_FABUpdate_Failure"));
        }
    }


    /**
     * Check time to live has already expired or not and hence determine if we need to make a server call
     *
     * @return true, if ttl date is empty or has expired from current date
     */
    boolean isTtlExpired() {
        long ttlDate = mUserSharedPref.getCustomerEligibilityTtlPreference();
        // 0 counts as no stored TTL, so a refresh is due.
        if (ttlDate == 0) {
            return true;
        }

        try {
            final Instant ttlDateTime = Instant.ofEpochMilli(ttlDate);
            final Instant currentDateTime = Instant.now();

            // Exactly at the TTL instant the result is still valid; it expires once the current
            // time is past it.
            return currentDateTime.isAfter(ttlDateTime);
        } catch (Exception e) {
            // in the event of an exception, assume that the TTL date has expired.
            Logger.e(TAG, "There was an error when trying to compare the ttl date", e);
            // Errors count as expired, so an unreadable stored value leads to a refresh instead of
            // keeping the old result.
            return true;
        }

    }

    /**
     * Save the eligibility status and ttl in the preferences
     *
     * @param eligibilityInformationResponse the eligibility response from ASMD
     */
    void handleEligibilityInformation(final EligibilityInformationResponse eligibilityInformationResponse) {
        mUserSharedPref.setCustomerEligibilityStatusPreference(eligibilityInformationResponse.isEligible());

        if (eligibilityInformationResponse.isEligible()) {
            mMShopMetricsRecorder.record(new EventMetric("Eligibility_UserEligible"));
        } else {
            mMShopMetricsRecorder.record(new EventMetric("Eligibility_UserNotEligible"));
        }

        // The TTL is stored as an absolute epoch-millisecond time. With getTtlDays() of 7 that is
        // now plus 604,800,000 ms.
        final Instant calculatedTtlDate = Instant.now().plus(eligibilityInformationResponse.getTtlDays(),
                ChronoUnit.DAYS);
        final Long calculatedTtlDateInMilliSeconds = calculatedTtlDate.toEpochMilli();

        mUserSharedPref.setCustomerEligibilityTtlPreference(calculatedTtlDateInMilliSeconds);
    }

}
