/*
 * Caches Pantry box fill data from a JSON response and tells weakly held callbacks whether it
 * loaded. Each cart count change from the web cart notification starts a PantryBoxInfoRequest,
 * whose reply comes back through setBoxInfoJson on the current singleton. Getters read fill
 * percent, box count and free-shipping quantities from the cached JSON, falling back to 0 or null
 * when a field is missing or malformed. clear() drops the cache, the callbacks and the singleton,
 * so the next getInstance() creates and subscribes a new object.
 */
package com.amazon.pantry.boxinfo;

import android.util.Log;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.pantry.HttpRequestCallback;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PantryBoxInfoModel implements MShopWebViewNotification.WebCartSubscriber {

    private static final String TAG = "PantryBoxInfoModel";
    /**
     * True only after the last response had hasError equal to 0; a later error response sets it
     * back to false.
     */
    private boolean mInitialized = false;
    private JSONObject mBoxInfoJson;
    /**
     * Weak references let screens register without the model keeping them alive; dead entries are
     * pruned in addCallback and removeCallback.
     */
    private ArrayList<WeakReference<HttpRequestCallback>> mCallbacks = new ArrayList<WeakReference<HttpRequestCallback>>();
    private static PantryBoxInfoModel sInstance = new PantryBoxInfoModel();

    private PantryBoxInfoModel() {
        // Subscribing in the constructor means every instance, including one created after
        // clear(), receives cart count changes.
        MShopWebViewNotification.addWebCartSubscriber(this);
    }

    public static PantryBoxInfoModel getInstance(){
        if (sInstance == null) {
            synchronized (PantryBoxInfoModel.class) {
                if (sInstance == null)
                    sInstance = new PantryBoxInfoModel();
            }
        }

        return sInstance;

    }

    /*
     * Returns true when ready to read data from the model.
     * */
    public boolean isInitialized(){
        return mInitialized;
    }

    public boolean hasBoxInfo(){
        // True only when fillPercent and numBoxes are both present and non-null; it ignores
        // hasError and mInitialized.
        return mBoxInfoJson != null && !mBoxInfoJson.isNull("fillPercent") && !mBoxInfoJson.isNull("numBoxes");
    }

    private void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }

    public void setBoxInfoJson(final JSONObject json){
        if (json != null) {
            // The JSON is cached before the error check, so the getters read an error response
            // too.
            mBoxInfoJson = json;
            boolean hasError = false;
            try {
                // A non-zero hasError, or a missing or non-numeric one, counts as failure:
                // {"hasError":0} notifies onSuccess, while {} notifies onFailure.
                hasError = json.getInt("hasError")== 0 ? false : true;
            } catch(JSONException e) {
                Log.d(TAG, e.toString());
                hasError = true;
            }
            if (!hasError) {
                setInitialized(true);
                notifySuccess(json);
            }
            else {
                setInitialized(false);
                notifyFailure(json);
            }
        }

    }

    public JSONObject getJsonInfo(){
        return mBoxInfoJson;
    }

    public double getPercentageFull(){
        return getPercentageFull(AppLocale.getInstance().getCurrentLocale());
    }

    public double getPercentageFull(final Locale locale){
        double percentFull = 0;
        if (mBoxInfoJson != null && !mBoxInfoJson.isNull("fillPercent")) {
            try {
                String numb = mBoxInfoJson.getString("fillPercent");
                Log.d(TAG, "percentage: " + numb);
                // Parses with the given locale's number format, so "12,5" reads as 12.5 under a
                // German locale; any failure leaves 0.
                percentFull = NumberFormat.getInstance(locale).parse(numb).doubleValue();
            } catch (JSONException e) {
                Log.d(TAG, "parse json for fill percent with exception: " + e.toString());
            } catch(NullPointerException e) {
                Log.d(TAG, "parse json for fill percent with exception: " + e.toString());
            } catch (ParseException e) {
                Log.d(TAG, "parse json for fill percent with exception: " + e.toString());
            }
        }
        return percentFull;
    }

    public int getBoxCount(){
        int numBoxes = 0;
        if (mBoxInfoJson != null && !mBoxInfoJson.isNull("numBoxes")) {
            try {
                // The value is read as a double and truncated, so 2.9 boxes gives 2; a failed read
                // leaves 0.
                numBoxes = (int) mBoxInfoJson.getDouble("numBoxes");
            } catch (JSONException e) {
            }
        }
        return numBoxes;
    }

    public int getFreeShippingThresholdQuantity() {
        return getFreeShippingInfoQuantity(getFreeShippingInfo(), "thresholdQuantity");
    }

    public int getFreeShippingCurrentQuantity() {
        return getFreeShippingInfoQuantity(getFreeShippingInfo(), "currentQuantity");
    }

    public int getFreeShippingInfoQuantity(final JSONObject freeShippingInfo, final String quantityKey) {
        int quantity = 0;
        // A null object, an empty key or a missing field yields 0 instead of throwing.
        if (freeShippingInfo != null && !quantityKey.isEmpty() && !freeShippingInfo.isNull(quantityKey)) {
            try {
                quantity = (int) freeShippingInfo.getDouble(quantityKey);
            } catch (JSONException e) {
                Log.d(TAG, "parse json for free shipping with exception: " + e.toString());
            }
        }
        return quantity;
    }

    public JSONObject getFreeShippingInfo() {
        JSONObject freeShippingInfo = null;
        // Returns null when freeShipping is absent or not an object, so both quantity getters then
        // report 0.
        if (mBoxInfoJson != null && !mBoxInfoJson.isNull("freeShipping")) {
            try {
                freeShippingInfo = mBoxInfoJson.getJSONObject("freeShipping");
            } catch (JSONException e) {
                Log.d(TAG, "parse json for free shipping with exception: " + e.toString());
            }
        }
        return freeShippingInfo;
    }

    public void addCallback(HttpRequestCallback cb){
        boolean containsCallback = false;
        // Walks until the first match and removes cleared references on the way; a callback
        // already present, compared by identity, is not added twice.
        ListIterator<WeakReference<HttpRequestCallback>> iter = mCallbacks.listIterator();
        while (iter.hasNext()) {
            final WeakReference<HttpRequestCallback> ref = iter.next();
            if (ref.get() == null) {
                iter.remove();
            }
            else if (ref.get() == cb) {
                containsCallback = true;
                break;
            }
        }
        if (!containsCallback)
            mCallbacks.add(new WeakReference<HttpRequestCallback>(cb));
    }

    public synchronized void removeCallback(HttpRequestCallback cb){
        ListIterator<WeakReference<HttpRequestCallback>> iter = mCallbacks.listIterator();
        while (iter.hasNext()) {
            final WeakReference<HttpRequestCallback> ref = iter.next();
            // Removes every entry for cb and every cleared reference, not only the first match.
            if (ref.get() == null || ref.get() == cb) {
                iter.remove();
            }
        }
    }

    public void clear(){
        mCallbacks.clear();
        mBoxInfoJson = null;
        // Nulling the singleton makes getInstance() build a new one, and onCartCountChanged then
        // stops this object from requesting while the replacement exists.
        sInstance = null;
    }

    public void notifySuccess(final JSONObject json){
        // Working on a copy means add or remove calls made by the callbacks change mCallbacks, not
        // the list being walked.
        final ArrayList<WeakReference<HttpRequestCallback>> callbacks = new ArrayList<WeakReference<HttpRequestCallback>>(mCallbacks);


        //start with later additions so we can use remove during an effective iteration
        for (ListIterator<WeakReference<HttpRequestCallback>> iter = callbacks.listIterator(callbacks.size());
             iter.hasPrevious();){
                WeakReference<HttpRequestCallback> cb = iter.previous();
                if (cb.get() != null) {
                    cb.get().onSuccess(json);
                }
        }

    }

    public void notifyFailure(final JSONObject json) {
        final ArrayList<WeakReference<HttpRequestCallback>> callbacks = new ArrayList<WeakReference<HttpRequestCallback>>(mCallbacks);

        //start with later additions so we can use remove during an effective iteration
        for (ListIterator<WeakReference<HttpRequestCallback>> iter = callbacks.listIterator(callbacks.size());
             iter.hasPrevious();) {
                final WeakReference<HttpRequestCallback> cb = iter.previous();
                if (cb.get() != null) {
                    cb.get().onFailure(json);
                }
        }
    }

    private void startRequest(){
        // Passes the application context, so the request holds no activity.
        new PantryBoxInfoRequest(AndroidPlatform.getInstance().getApplicationContext()).startRequest();
    }

    @Override
    public void onCartCountChanged(int count) {
        // Any cart count change starts a new network request. The count itself is not used.
        // An instance replaced after clear() stays subscribed but no longer requests.
        if (sInstance != null && sInstance != this) {
            return;
        }
        startRequest();
    }
}
