/*
 * Fetches the current cart item count off the main thread and reports it through a callback. Each
 * updateCartCount call starts a new AsyncTask on the serial executor, so requests run one at a
 * time in call order. The background step builds a cart request from the session cookie, the
 * device and app details, the marketplace, resource flags and a weblab, then calls the cart
 * client. The result is judged on the main thread: a thrown exception is logged and counted as a
 * metric event, and every failure goes to onFailure.
 */
package com.amazon.mShop.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.cart.AAPICartClient;
import com.amazon.cart.CartException;
import com.amazon.cart.CartRequest;
import com.amazon.cart.CartResponse;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Inject;

/**
 * Performs network operations to retrieve cart contents for the various cart display
 * elements within the app. Networking done here will retrieve the following for the current
 * user, regardless of the current activity stack:
 * 1) the number of items in the cart
 */
public class MShopCartController {

    private static final String TAG = MShopCartController.class.getSimpleName();

    /**
     * A single client is shared by every task this controller starts.
     */
    private final AAPICartClient mAAPIClient;

    /**
     * No-argument injectable constructor, called by the generated Dagger factory.
     */
    @Inject
    public MShopCartController() {
        mAAPIClient = new AAPICartClient();
    }

    public void updateCartCount(CartCallback cartObserver, Context context) {
        // The null store identifier is passed on unchanged to the request builder.
        updateCartCount(cartObserver, context, null);
    }

    public void updateCartCount(CartCallback cartObserver, Context context, String cartStoreIdentifier) {
        // SERIAL_EXECUTOR makes overlapping calls wait in a queue instead of running in parallel.
        new CartCountTask(cartObserver, context, cartStoreIdentifier).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Keeps the callback and context until onPostExecute; the exception field is written on the
     * background thread and read on the main thread after doInBackground finishes.
     */
    private class CartCountTask extends AsyncTask<Void, Void, CartResponse>{
        private CartCallback mCallback;
        private Context mContext;
        private Exception exception;
        private String mCartStoreIdentifier;
        public CartCountTask(CartCallback cartObserver, Context context, String cartStoreIdentifier) {
            mCallback = cartObserver;
            mContext = context;
            mCartStoreIdentifier = cartStoreIdentifier;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected CartResponse doInBackground(Void... params) {
            // Looked up once because both the marketplace id and the locale come from it.
            Localization localization = ShopKitProvider.getService(Localization.class);

            try {
                // Any exception thrown while building the request, such as a failed service lookup
                // or resource read, is caught below just like a network failure.
                CartRequest mAAPIClientRequest = CartRequest.Builder.instance()
                        .context(mContext)
                        .serviceUrl(getAmazonAPIServiceUrl())
                        .sessionId(CookieBridge.getCurrentSessionId())
                        .deviceId(ShopKitProvider.getService(DeviceInformation.class).getDeviceId())
                        .ubid(CookieBridge.getUbidCookie(mContext))
                        .versionStr(ShopKitProvider.getService(ApplicationInformation.class).getVersionName())
                        .marketplaceId(localization.getCurrentMarketplace().getObfuscatedId())
                        .locale(localization.getCurrentMarketplace().getPrimaryLocale())
                        // whether fresh carts are included in the cart count
                        .includeFresh(mContext.getResources().getBoolean(R.bool.include_fresh_in_cart))
                        .cartStoreIdentifier(mCartStoreIdentifier)
                        .includeLuxury(shouldIncludeLuxury())
                        .build();

                CartResponse cartCountResponse = mAAPIClient.fetchCartCount(mAAPIClientRequest);
                return cartCountResponse;
            }
            catch (Exception e) {
                // The exception is kept for onPostExecute, and null is returned so that the
                // failure branch runs there.
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(CartResponse cartCountResponse) {
            // Success needs a non-null response with no errors and a count of zero or more;
            // anything else, including a negative count, goes to onFailure.
            if(cartCountResponse != null && cartCountResponse.getErrors() == null && cartCountResponse.getCartCount() >= 0) {
                mCallback.onSuccess(cartCountResponse);
            } else {
                // Only thrown exceptions are logged and counted; a response that carries errors or
                // a negative count reaches onFailure without a metric.
                if (exception != null) {
                    //record an metric event for cart count failures
                    Log.e(TAG, "Call to Amazon API Cart Count resulted in an exception " + exception);
                    recordErrorMetricEvent(exception);
                }
                // When an exception was thrown, the response passed here is null.
                mCallback.onFailure(cartCountResponse);
            }
        }

        /**
         * Records a metrics counter to indicate any checked or unchecked exception thrown by the AAPI cart count api.
         *
         * @param exception the exception thrown during the request.
         */
        private void recordErrorMetricEvent(final Exception exception) {
            // A CartException is counted under its exception type in the checked event; any other
            // exception is counted under its class name, so a NullPointerException increments the
            // counter NullPointerException in AAPICartCountUncheckedException.
            final String exceptionReason, eventName;
            if (exception instanceof  CartException) {
                exceptionReason = ((CartException) exception).getExceptionType();
                eventName = "AAPICartCountCheckedException";
            }
            else {
                exceptionReason = exception.getClass().getSimpleName();
                eventName = "AAPICartCountUncheckedException";
            }

            // Each failure logs its own event, with one counter increased by 1.
            MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(eventName);
            metricEvent.incrementCounter(exceptionReason, 1);
            MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
        }

        private boolean shouldIncludeLuxury() {
            // Luxury items are included only when the resource flag is true and the treatment
            // equals T1; when the flag is false, short-circuit evaluation leaves the weblab
            // unread.
            return mContext.getResources().getBoolean(R.bool.include_luxury_in_cart) &&
                    Weblabs.getWeblab(R.id.BOND_CART_COUNT_INCLUDED_IN_RETAIL).getTreatment().equals("T1");
        }

    }

    private String getAmazonAPIServiceUrl() {
        // The API base URL is read from marketplace resources on each request rather than stored.
        MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
        return marketplaceResources.getString("com.amazon.mShop.android.lib:string/config_AmazonApiURL");
    }

    /**
     * Callback for the result of a cart count request.
     */
    public interface CartCallback {

        /**
         * Indicates that the cart count has been retrieved successfully
         *
         * @param cartCountResponse
         */
        public void onSuccess(CartResponse cartCountResponse);

        /**
         * Indicates the cart count request failed
         */
        public void onFailure(CartResponse cartCountResponse);
    }
}
