/*
 * Refreshes the app's stored User by gathering account name attributes, Prime benefit flags and an
 * optional Prime upsell URL from up to three concurrent sources, then saving the combined result
 * on the UI thread. refresh creates a UserBuilder whose pending counter starts at one. Each source
 * increments the counter before it starts and decrements it when it finishes, and refresh's own
 * final decrement releases the initial hold, so the build runs after the last source completes. A
 * failure from the Prime benefits source marks the builder failed, so the callback gets onError
 * and no user is saved. Success and failure counts for the sources are logged as metric events.
 */
package com.amazon.mShop.sso;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.prime.PrimeBenefitsInfo;
import com.amazon.mShop.prime.PrimeBenefitsRequestCallback;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.primeupsell.ftueservice.PrimeFTUEService;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Fetches relevant customer data
 */
public class CustomerInfo {
    private static final String TAG = CustomerInfo.class.getSimpleName();
    private static final String METRIC_METHOD_NAME = "TorriFenCustomerInfo";
    private static final String METRIC_SUCCESS = "Success";
    private static final String METRIC_FAILURE = "Failure";
    private static final String METRIC_PBS = "PrimeBenefitsService";
    private static final String METRIC_FTUE = "PrimeFTUEService";
    /**
     * The name-attribute reads and the upsell URL fetch share this one worker thread, so they run
     * one after another off the caller's thread.
     */
    private static final Executor sExecutor = Executors.newFixedThreadPool(1); // single thread
    /**
     * Read by StartupListener once the app is ready for interaction and written through
     * setRefreshOnAppReady.
     */
    private static boolean sRefreshOnAppReady = false;

    /**
     * Callback for fetching the user's customer information
     */
    public interface Callback {
        public void onSuccess();
        public void onError();
    }

    /**
     * Accumulates results from the sources. Setters are called from the worker thread and from the
     * Prime benefits callback, and buildAndSet reads the fields on whichever thread makes the
     * final decrement.
     */
    private static class UserBuilder {
        /**
         * Starts at one so that sources finishing before refresh has started them all cannot drive
         * the count to zero early. Example: three sources raise it to 4, their completions bring
         * it to 1, and refresh's closing call brings it to 0, which triggers the build.
         */
        private AtomicInteger mPendingCounter = new AtomicInteger(1);
        private boolean mFailed;
        private Callback mCallback;
        private String mFullName;
        private String mGivenName;
        private boolean mIsPrime;
        private String mPrimeFunnelUrl;
        /**
         * Boxed, unlike the other flags. updatePrimeFunnelUrl sets it to false before anything
         * else and sets it to true only when a non-blank URL arrives.
         */
        private Boolean mIsPrimeFunnelEligible;
        private boolean mIsBusiness;
        private boolean mIsBusinessPrimeShipping;
        private boolean mIsComplimentaryBusinessShipping;
        private boolean mIsPantryEligible;

        public UserBuilder(Callback callback) {
            mCallback = callback;
        }

        public void incPending() {
            mPendingCounter.incrementAndGet();
        }

        public void decPending() {
            // Only the call that takes the count exactly to zero builds the user, so the build
            // happens once when increments and decrements are balanced.
            if(mPendingCounter.decrementAndGet() == 0) {
                buildAndSet();
            }
        }

        public void setFullName(String fullName) {
            mFullName = fullName;
        }

        public void setGivenName(String givenName) {
            mGivenName = givenName;
        }

        public void setIsPrime(boolean isPrime) {
            mIsPrime = isPrime;
        }

        public void setIsBusiness(boolean isBusiness) {
            mIsBusiness = isBusiness;
        }

        public void setIsBusinessPrimeShipping(boolean isBusinessPrimeShipping) {
            mIsBusinessPrimeShipping = isBusinessPrimeShipping;
        }

        public void setIsComplimentaryBusinessShipping(boolean isComplimentaryBusinessShipping) {
            mIsComplimentaryBusinessShipping = isComplimentaryBusinessShipping;
        }

        public void setIsPantryEligible(boolean isPantryEligible) {
            mIsPantryEligible = isPantryEligible;
        }

        public void setPrimeFunnelUrl(String primeFunnelUrl) {
            mPrimeFunnelUrl = primeFunnelUrl;
        }

        public void setIsPrimeFunnelEligible(Boolean isPrimeFunnelEligible) {
            mIsPrimeFunnelEligible = isPrimeFunnelEligible;
        }

        public void setFailedFlag(boolean failed) {
            mFailed = failed;
        }

        /**
         * Both branches post their work to the UI thread, so saving and callbacks happen there
         * whatever thread finished last. On failure no User is saved, and with a null callback the
         * failure produces no notification.
         */
        private void buildAndSet() {
            if(mFailed) {
                if(mCallback != null) {
                    AndroidPlatform.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onError();
                        }
                    });
                }
            } else {
                // Arguments this builder does not collect are passed as an empty string, null or
                // false.
                final User user = new User("", mFullName, mGivenName, mIsPrime, false,
                        null, mIsPrimeFunnelEligible, mPrimeFunnelUrl, null, false, mIsBusiness, mIsPantryEligible,
                        mIsBusinessPrimeShipping, mIsComplimentaryBusinessShipping);
                AndroidPlatform.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        User.saveUserAndNotify(user);
                        if(mCallback != null) {
                            mCallback.onSuccess();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs refresh with no callback once the app becomes ready for interaction, but only if
     * setRefreshOnAppReady(true) was called earlier.
     */
    public static class StartupListener extends AppStartupListener {
        public StartupListener() {}

        @Override
        public void onReadyForUserInteraction() {
            if(sRefreshOnAppReady) {
                refresh();
            }
        }
    }

    public static void setRefreshOnAppReady(boolean refresh) {
        sRefreshOnAppReady = refresh;
    }

    /**
     * Call refresh with null callback
     */
    public static void refresh() {
        refresh(null);
    }

    /**
     * Refreshes the stored user, or clears it when there is no Amazon account
     */
    public static void refresh(@Nullable final Callback callback) {
        // Without an account the stored user is cleared synchronously on the calling thread, and
        // the callback reports success rather than error.
        if (SSOUtil.hasAmazonAccount()) {
            UserBuilder builder = new UserBuilder(callback);
            // All sources are started before the closing decrement. The upsell URL outcome never
            // affects the failed flag.
            getMAPCustomerInfo(builder);
            getPrimeStatusInfo(builder);
            updatePrimeFunnelUrl(builder);

            // Releases the counter's initial hold of one. If every started source has already
            // finished, the user is built from inside this call.
            builder.decPending(); // start callback progression

        } else {
            User.saveUserAndNotify(null);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private static void getMAPCustomerInfo(final UserBuilder builder) {
        // Incremented before the task is queued so the count cannot reach zero before these
        // attribute reads complete.
        builder.incPending();

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AndroidPlatform.getInstance().getApplicationContext();
                String firstName = SSOUtil.peekCustomerAttribute(context, "com.amazon.dcp.sso.property.firstname");
                String fullName = SSOUtil.peekCustomerAttribute(context, "com.amazon.dcp.sso.property.username");
                builder.setGivenName(firstName);
                builder.setFullName(fullName);

                builder.decPending();
            }
        });
    }

    private static void getPrimeStatusInfo(final UserBuilder builder) {
        builder.incPending();
        // The benefits fetch is not queued on sExecutor. Its completion arrives through the
        // callback below.
        PrimeBenefitsService pbs = ShopKitProvider.getService(PrimeBenefitsService.class);
        pbs.fetchPrimeBenefits(new PrimeBenefitsRequestCallback() {
            @Override
            public void onSuccess(PrimeBenefitsInfo primeBenefitsInfo) {
                builder.setIsPrime(primeBenefitsInfo.isPrimeUser());
                builder.setIsBusiness(primeBenefitsInfo.isBusinessUser());
                builder.setIsBusinessPrimeShipping(primeBenefitsInfo.isBusinessPrimeShippingUser());
                builder.setIsComplimentaryBusinessShipping(primeBenefitsInfo.isComplimentaryBusinessShippingUser());
                builder.setIsPantryEligible(primeBenefitsInfo.isPantryEligible());
                // The decrement comes before the metric call, so the user may already be built
                // when the success metric is logged.
                builder.decPending();
                recordMetricEventSuccess(METRIC_PBS, 1);
            }

            @Override
            public void onFailure() {
                // Only this source sets the failed flag, so a benefits failure turns the whole
                // refresh into onError even if the name reads succeeded.
                builder.setFailedFlag(true); //failed to get user eligibility information
                builder.decPending();
                recordMetricEventFailure(METRIC_PBS, 1, null);
            }
        });
    }

    private static void updatePrimeFunnelUrl(final UserBuilder builder) {
        //assume we do not have access to prime funnel
        builder.setIsPrimeFunnelEligible(false);

        //only query for prime upsell URL if we are in a supported marketplace
        if(!ResourcesUtils.getBoolForCurrentMarketplace("config_prime_upsell_support")) {
            // Returning before incPending leaves the counter untouched. Unsupported marketplaces
            // then contribute only the false eligibility.
            return;
        }
        
        builder.incPending();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrimeFTUEService service = PrimeFTUEService.getInstance();
                    String url = service.fetchURL();
                    // A null or blank URL leaves eligibility false and the URL unset, and it is
                    // not counted as a failure.
                    if(!StringUtils.isBlank(url)) {
                        builder.setPrimeFunnelUrl(url);
                        //we might not have access to the prime funnel,
                        //but the prime state is updated separately
                        //i.e. a user can be prime, but without access to the prime funnel
                        builder.setIsPrimeFunnelEligible(true);
                    }
                } catch(Exception e) {
                    // An exception here is logged and counted but does not mark the builder
                    // failed, so the user is still saved with funnel eligibility false.
                    Log.e(TAG, "Fetch Prime Upsell URL failed!", e);
                    recordMetricEventFailure(METRIC_FTUE, 1, e);
                } finally {
                    // Placed in finally so a thrown fetch still releases its pending slot.
                    // Otherwise the counter would never reach zero and the callback would never
                    // fire.
                    builder.decPending();
                }
            }
        });
    }

    static void recordMetricEventSuccess (String component, int units) {
        // The component and suffix are joined into the counter name, for example
        // "PrimeBenefitsServiceSuccess".
        recordMetricEvent(component + METRIC_SUCCESS, units, null);
    }

    static void recordMetricEventFailure(String component, int units, Exception e) {
        // The Prime benefits failure passes null, giving the plain counter
        // "PrimeBenefitsServiceFailure".
        recordMetricEvent(component + METRIC_FAILURE, units, e);
    }

    private static void recordMetricEvent(String metric, int units, Exception e) {
        // Each call creates and logs a separate event under the shared method name, incrementing a
        // single counter.
        MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(METRIC_METHOD_NAME);
        // With an exception, its simple class name is appended. For example, an IOException from
        // the upsell fetch gives "PrimeFTUEServiceFailure_IOException".
        String counter = (e != null ? metric + "_" + e.getClass().getSimpleName() : metric);
        event.incrementCounter(counter, units);
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }

}
