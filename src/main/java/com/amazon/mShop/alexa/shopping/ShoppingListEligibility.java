package com.amazon.mShop.alexa.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.alexa.shopping.shopkit.AlexaShoppingShopKitModule;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.platform.Platform;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * Singleton providing access to eligibility information for the shopping list. This holds a state
 * which is set via the {@link #initialize()} method and updated as users sign in and out.
 */
public class ShoppingListEligibility {

    public static final String TAG = "ShoppingListEligibility";

    static final String ALEXA_EULA_PREFERENCE_NAME = "AlexaEulaPreferences";
    static final String ALEXA_USER_ACCEPTED_EULA_PREFERENCE_NAME = "AlexaUserDefaultsKey_UserAcceptedEula";

    // ServiceCallIdentifier params for the eligibility service call
    private static final String SERVICE_METHOD_NAME = "eligibleForAlexaShoppingList";
    private static final String SERVICE_NAME = "RetailWebsite";
    /**
     * Created once when the class loads; every caller of getInstance shares this state.
     */
    private static final ShoppingListEligibility sInstance = new ShoppingListEligibility();
    // Flag storing the eligible state returned from the service.
    private volatile boolean mIsEligible = false;
    /**
     * Set only in initialize, which also registers the only listener that refetches, so it is
     * never null when updateEligibility runs.
     */
    private HttpJsonFetcher mHttpJsonFetcher;
    private EligibilityUserListener mUserListener;

    private ShoppingListEligibility() {
    }

    /**
     * Returns the {@link ShoppingListEligibility} singleton instance.
     *
     * @return instance of ShoppingListEligibility
     */
    public static ShoppingListEligibility getInstance() {
        return sInstance;
    }

    /**
     * Returns a flag indicating if the current user is eligible for viewing the
     * shopping list, either from the service or because the Alexa EULA was accepted.
     *
     * @return boolean indicating shopping list eligibility
     */
    public boolean isEligible() {
        // The two sources are ORed, so an accepted EULA grants eligibility even when the service
        // said no or has not answered yet.
        return mIsEligible || hasUserAcceptedAlexaEula();
    }

    /**
     * Initializes Shopping List Eligibility. It makes a request to the eligibility URL,
     * registers a user listener to refresh eligibility on sign in and out, and sets the
     * eligibility flag from the response. Should only be called once.
     */
    void initialize() {
        Class<EligibilityFetcherResponse> responseClass = EligibilityFetcherResponse.class;
        // getSubcomponent throws IllegalStateException until the ShopKit module is initialized, so
        // this must run after AlexaShoppingShopKitModule.initialize.
        final MarketplaceResources mResources = AlexaShoppingShopKitModule.getSubcomponent().getMarketplaceResources();
        final String EligibilityFetcherRequestUrl = mResources.getString("com.amazon.mShop.alexa.shopping:string/eligibility_url");
        EligibilityFetcherParams requestParams = new EligibilityFetcherParams(EligibilityFetcherRequestUrl, new EligibilitySubscriber());
        mHttpJsonFetcher = new HttpJsonFetcher<>(responseClass, requestParams, false);
        // The fetcher is built before the listener is registered, so a sign-in or sign-out event
        // can never reach updateEligibility with a null fetcher.
        mUserListener = new EligibilityUserListener();
        User.addUserListener(mUserListener);

        // The first request goes out immediately; until it answers, mIsEligible stays false.
        updateEligibility();
    }

    private void updateEligibility() {
        mIsEligible = false;
        mHttpJsonFetcher.fetch();
    }

    private boolean hasUserAcceptedAlexaEula() {
        SharedPreferences alexaPreferences = getAlexaEulaSharedPreferences();
        // A missing key reads as false, so a user who never saw the EULA is not treated as having
        // accepted it.
        return alexaPreferences != null
                && alexaPreferences.getBoolean(ALEXA_USER_ACCEPTED_EULA_PREFERENCE_NAME, false);
    }

    private SharedPreferences getAlexaEulaSharedPreferences() {
        final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        return context.getSharedPreferences(ALEXA_EULA_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Jackson response object
     */
    static class EligibilityFetcherResponse {
        /**
         * Jackson fills this field from the "eligible" JSON property; if the property is absent it
         * keeps the default false.
         */
        public boolean eligible;
    }

    /**
     * Params for the eligibility fetcher
     */
    static class EligibilityFetcherParams extends HttpFetcher.Params<EligibilityFetcherResponse> {

        public EligibilityFetcherParams(final String url, final EligibilitySubscriber subscriber) {
            super(url, subscriber);
        }

        @Override
        public final ServiceCallIdentifier getServiceCallIdentifier() {
            return new ServiceCallIdentifier(SERVICE_NAME, SERVICE_METHOD_NAME);
        }
    }

    /**
     * Eligibility SC callback. On success sets the eligibility flag.
     */
    class EligibilitySubscriber implements HttpFetcher.Subscriber<EligibilityFetcherResponse> {

        @Override
        public void onHttpResponseReceived(final EligibilityFetcherResponse response, final HttpFetcher.Params<EligibilityFetcherResponse> requestParams) {
            // The flag is volatile, so a value written here is visible to isEligible on any
            // thread.
            mIsEligible = response.eligible;
        }

        @Override
        public void onHttpRequestFailed(final HttpFetcher.Params<EligibilityFetcherResponse> requestParams) {
            // On failure mIsEligible keeps whatever value it had before.
            Log.e(TAG, "Eligibility request failed");
        }
    }

    /**
     * Handles sign in and out events updating the eligibility state
     */
    class EligibilityUserListener implements UserListener {

        /**
         * Profile updates leave eligibility unchanged; only sign-in and sign-out refetch.
         */
        @Override
        public void userUpdated(final User user) {

        }

        /**
         * Both sign-in and sign-out refetch, since the answer belongs to whichever user is
         * current.
         */
        @Override
        public void userSignedIn(final User user) {
            updateEligibility();
        }

        @Override
        public void userSignedOut() {
            updateEligibility();
        }
    }
}
