/*
 * Handles add-to-cart actions from search results and routes each one by store name. The Fresh
 * alias goes to FreshUtils with a ref marker and a tracking map, pantry goes to PantryUtils, and
 * any other store goes to CartController. Results reach the caller's SearchCartCallback through
 * SearchCartSubscriber on the CartController path and through
 * PantryAddToCartHandlerResponseListener on the Pantry path, which works on the UI thread and
 * shows the shared toast. The Fresh path hands the callback straight to FreshUtils.
 */
package com.amazon.mShop.search;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.cart.CartSubscriber;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.fresh.FreshUtils;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.pantry.PantryATCResponseJsonKey;
import com.amazon.mShop.pantry.PantryAddToCartCallBack;
import com.amazon.mShop.pantry.PantryUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.UIUtils;
import com.amazon.pantry.PantryCartService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.ui.buttons.AddToCartState;
import com.amazon.retailsearch.android.ui.results.ProductViewFeatureName;
import com.amazon.retailsearch.interaction.AddToCartInteractionListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCartListener implements AddToCartInteractionListener {
    /**
     * Used to start the Fresh and Pantry requests, to post Pantry results to the UI thread, and
     * for the vibration after a cart update.
     */
    private final Activity context;
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;
    /**
     * Built once from the application context and reused by showAddToCartSuccessMsg, which resets
     * its gravity and text before each show.
     */
    private Toast toast;
    private static final String TAG = SearchCartListener.class.getSimpleName();
    
    public SearchCartListener(Activity context) {
        this.context = context;
        toast = Toast.makeText(AndroidPlatform.getInstance().getApplicationContext(),
                R.string.rs_add_to_cart_success,
                Toast.LENGTH_SHORT);
    }
    
    /**
     * Adds an item to cart without a ref tag.
     *
     * @param asin : Asin of the item to be added to cart
     * @param offerId : Offer Id associated with the item for add-to-cart
     * @param qid : Query Id associated with the search page
     * @param sr : Search Ref associated with Search page
     * @param quantity: Quantity associated with add to cart item
     * @param storeName : Name of the store
     */
    @Override
    public void addToCart(String asin, String offerId, String merchantId,
            String qid, String sr, int quantity,
            String couponId, String couponMessage, String storeName,
            SearchCartCallback callback) {
        // A null refTag makes the Fresh path build its own ref marker from sr.
        addToCart(asin, offerId, merchantId, qid, null, sr, quantity, couponId, couponMessage, storeName, callback);
    }

    @Override
    public void addToCart(String asin, String offerId, String merchantId,
            String qid, String refTag, String sr, int quantity,
            String couponId, String couponMessage, String storeName,
            SearchCartCallback callback) {
                
        if (DEBUG) {
            Log.v(TAG, "Search calling addToCart, asin=" + asin + ", offerId=" + offerId
                    + ", merchantId=" + merchantId
                    + ", qid=" + qid + ", refTag=" + refTag + ", sr=" + sr + ", quantity=" + quantity
                    + ", storeName:" + storeName);
        }
        
        // The Fresh alias is tested first and case-insensitively. A null or unknown store name
        // falls through to the inline impulse path, which ignores merchantId, qid, refTag, sr,
        // quantity and the coupon fields.
        if (FreshUtils.getFreshAlias().equalsIgnoreCase(storeName)) {
            addToCartFresh(asin, offerId, merchantId, refTag, sr, qid, quantity, callback);
        } else if ("pantry".equalsIgnoreCase(storeName)) {
            addToCartPantry(asin, offerId, quantity, couponId, couponMessage, callback);
        } else {
            addToCartInlineImpulse(asin, offerId, callback);
        }
    
    }
    
    private void addToCartFresh(String asin, String offerId, String merchantId, String refTag, String sr, String qid, int quantity,
            SearchCartCallback callback) {
        // A null or empty sr becomes an empty string, so the replace call below and the tracking
        // map never see null.
        if (TextUtils.isEmpty(sr)) {
            sr = "";
        }
        // Only a null refTag is replaced; an empty one is logged as it is. Example: sr "1-3" gives
        // "afx_search_atfc_i_1_3", and an empty sr gives "afx_search_atfc_i_".
        if(refTag == null){
        	refTag = "afx_search_atfc_i_" + sr.replace("-", "_");
        }
    	RefMarkerMetricsRecorder.getInstance().logRefMarker(refTag, null);
        
        // qid goes in unchanged and may be null, while sr is already non-null here.
        Map<String, String> trackingInfo = new HashMap<String, String>();
        trackingInfo.put("qid", qid);
        trackingInfo.put("sr", sr);
        trackingInfo.put("page-action", "AddToCart");
        
        FreshUtils.callFreshAddToCart(context, asin, offerId, merchantId,quantity, trackingInfo, callback);
    }
    
    private void addToCartPantry(String asin, String offerId, int quantity,
            String couponId, String couponMessage,
            SearchCartCallback callback) {
        Log.d(TAG, "invoking 'add to cart' for Pantry, ATC handler impl");
        // merchantId is not passed on here. The result comes back through
        // PantryAddToCartHandlerResponseListener, which reports to the same callback.
        PantryUtils.startAddToCartRequest(context, asin, offerId, quantity, couponId, couponMessage,
                new PantryAddToCartHandlerResponseListener(callback));
    }
    
    private void addToCartInlineImpulse(String asin, String offerId, SearchCartCallback callback) {
        // The subscriber registers itself with CartController in its constructor, so it is already
        // listening before addToCart is issued.
        TaskCallback taskCallback = new SearchCartSubscriber(callback);
        // Only asin and offerId come from the caller; the three nulls and the fixed ref marker
        // "sx_ii_ac" go to CartController as they are.
        CartController.getInstance().addToCart(asin,
                offerId,
                null,
                null,
                null,
                "sx_ii_ac",
                taskCallback);
    }



    /**
     * Empty body: the callback is never called, so a caller waiting on it gets no answer.
     */
    @Override
    public void updateQuantity(String itemId, String offerId, String qId,
        String ref, int quantity, SearchCartCallback callback) {

    }
    
    @Override
    public void updateCartState(String asin, String merchantId, String offerId, AddToCartState cartState) {
        // offerId is not used; FreshUtils receives only asin, merchantId and cartState.
        FreshUtils.makeAsyncRequestForAsinQuantity(asin, merchantId, cartState);
    }
    
    /**
     * Called only from the Pantry success path; the other paths show no toast.
     */
    private void showAddToCartSuccessMsg() {
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(R.string.rs_add_to_cart_success);
        toast.show();
    }

    /**
     * Serves both as the TaskCallback passed to CartController.addToCart and as a registered
     * CartSubscriber. Whichever of onCartReceived or onError arrives first reports to the callback
     * and unregisters this object, so later cart events are not delivered to it.
     */
    private class SearchCartSubscriber implements TaskCallback, CartSubscriber {
        private final SearchCartCallback mSearchCartCallback;


        public SearchCartSubscriber(SearchCartCallback searchCartCallback) {
            mSearchCartCallback = searchCartCallback;
            CartController.getInstance().addCartSubscriber(this);
        }

        @Override
        public void onCartReceived(CartItems cartItems) {
            if (mSearchCartCallback != null) {
                mSearchCartCallback.success();
            }
            CartController.getInstance().removeCartSubscriber(this);
            // Vibration happens only on success; the error path skips it.
            UIUtils.vibrate(context, 50);
        }

        @Override
        public void onError(final Exception e, ServiceCall serviceCall) {
            if (mSearchCartCallback != null) {
                mSearchCartCallback.error();
            }
            CartController.getInstance().removeCartSubscriber(this);
        }

        @Override
        public void beginTask() {
        }

        @Override
        public void endTask() {
        }

        @Override
        public void onCartDidUpdateCheckOutTimerForItem(CartItem item) {
        }
    }
    
    /**
     * Posts the error to the UI thread; with a null callback nothing is posted.
     */
    private void onErrorCase(final SearchCartCallback searchCartCallback) {
        if (searchCartCallback != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchCartCallback.error();
                }
            });
        }
    }
    
    /**
     * Receives the Pantry add-to-cart result. Errors go through onErrorCase, and success is
     * handled entirely on the UI thread.
     */
    public class PantryAddToCartHandlerResponseListener implements PantryAddToCartCallBack {

        private final SearchCartCallback mSearchCartCallback;
        
        public PantryAddToCartHandlerResponseListener(SearchCartCallback searchCartCallback) {
            mSearchCartCallback = searchCartCallback;
        }

        @Override
        public void onError(Exception e) {
            onErrorCase(mSearchCartCallback);
        }

        @Override
        public void onSuccess(final JSONObject jsonObj) {
            // Everything here, including the cart service update and the toast, runs inside
            // runOnUiThread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<ProductViewFeatureName, String> featureMessageMap = new HashMap<ProductViewFeatureName, String>();
                    // A missing or non-integer cartCount throws before the cart service update and
                    // the promo lookup, leaving featureMessageMap empty; the exception is only
                    // logged.
                    try {
                        // parse success message
                        int cartCount = jsonObj.getInt("cartCount");
                        
                        // UI update Pantry cart Button
                        ShopKitProvider.getService(PantryCartService.class).notifyCartReceived(cartCount);

                        // promo message associated with product
                        if (jsonObj.has(PantryATCResponseJsonKey.PROMO_MESSAGE.getResponseKeyName())) {
                            // Reached only when the key is present, so an absent promo message
                            // adds nothing to the map.
                            String promoMessage = jsonObj.getString(PantryATCResponseJsonKey.PROMO_MESSAGE
                                    .getResponseKeyName());
                            featureMessageMap.put(PantryATCResponseJsonKey.PROMO_MESSAGE.getFeatureName(), promoMessage);
                        }
                    } catch (JSONException je) {
                        Log.d(TAG, "parse json object error : " + je.toString());
                    }
                    // Success is shown and reported even when parsing failed, with whatever the
                    // map holds at that point.
                    showAddToCartSuccessMsg();
                    if (mSearchCartCallback != null) {
                        mSearchCartCallback.success(featureMessageMap);
                    }
                }
            });
        }

    }

}
