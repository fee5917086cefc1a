/*
 * Decides at creation whether checkout runs as a web page or as the native purchase screen, starts
 * that screen, and then closes itself without showing anything. onCreate checks the launch
 * intent's full-screen-with-return and popup flags first, then the device and en_IN locale rules,
 * then the weblab assignment. The web route can replace the incoming URL with a checkout entry URL
 * built from the mobile service URL and the session id. Both routes pass the activity start time
 * through as the metrics click time.
 */
package com.amazon.windowshop.opl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.windowshop.android.ExperimentalActivity;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;

public class PurchaseSwitcherActivity extends ExperimentalActivity {
    
    private void startPurchaseWebActivity(Activity activity, Long clickTimeMS) {
        final Intent intent = new Intent(activity, PurchaseWebActivity.class);
        // The URL extra from this activity's own intent is copied first, so the rewrite below can
        // still overwrite it.
        if (this.getIntent().hasExtra(PurchaseWebActivity.getIntentKeyUrl())) {
            //Bring down the url from the Intent if it's there
            intent.putExtra(PurchaseWebActivity.getIntentKeyUrl(), this.getIntent().getStringExtra(PurchaseWebActivity.getIntentKeyUrl()));
        }
        if (shouldCorrectIntentUrl()) {
            //Replace the url with the checkout entry for the default cart
            Uri.Builder builder = Uri.parse(WSAppUtils.getMobileServiceUrl(activity)).buildUpon();
            builder.encodedPath("/gp/checkoutportal/enter-checkout.html");
            builder.scheme("https");
            builder.appendQueryParameter("useDefaultCart", "1");
            builder.appendQueryParameter("proceedToCheckout", "1");
            builder.appendQueryParameter("sessionID", CookieBridge.getSessionId(activity));
            intent.putExtra(PurchaseWebActivity.getIntentKeyUrl(), builder.toString());
        }
        // Passes clickTimeMS so the next screen's timing starts from this activity's start; the
        // second argument is null.
        BaseActivity.addMetricsOverridesToIntent(intent, null, clickTimeMS);
        activity.startActivity(intent);
    }
    
    private void startPurchaseNativeActivity(Activity activity, Long clickTimeMS) {
        final Intent intent = new Intent(activity, WSPurchaseActivity.class);
        // Copies the full-screen-with-return flags from the launching intent, so the check below
        // sees how this activity itself was started.
        WSAppUtils.modifyIntentForFullScreenWithReturn(activity.getIntent(), intent);
        BaseActivity.addMetricsOverridesToIntent(intent, null, clickTimeMS);
        if(WSAppUtils.checkIntentForFullScreenWithReturn(intent) || WSAppUtils.checkIntentForPopup(intent))
        {
            // Full-screen and popup launches use request code 15 so a result can come back; all
            // other launches are started plainly.
            activity.startActivityForResult(intent, 15);
        }
        else
        {
            activity.startActivity(intent);
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        // The order of checks matters: this case wins even on devices or locales that would
        // otherwise force web checkout.
        if(WSAppUtils.checkIntentForFullScreenWithReturn(this.getIntent()) || WSAppUtils.checkIntentForPopup(this.getIntent()))
        {
            //If this is the special-case handling of full-screen or popup then we'll redirect to the native checkout. 
            getExperimentObserver().setIgnoreTrigger(true);
            startPurchaseNativeActivity(activity, getActivityStartTime());
        }
        else if (WSAppUtils.isGen6Kindle() || AppLocale.getInstance().getCurrentLocaleName().equals("en_IN")) {
            // The forced routes set ignoreTrigger to true; only the last two branches, where the
            // weblab assignment decides, set it to false.
            getExperimentObserver().setIgnoreTrigger(true);
            // Gen6 Kindles and the Indian locale always use web checkout.
            startPurchaseWebActivity(activity, getActivityStartTime());
        } else if (isWeblabAssignmentTreatment()) {
            getExperimentObserver().setIgnoreTrigger(false);
            startPurchaseWebActivity(activity, getActivityStartTime());
        } else {
            getExperimentObserver().setIgnoreTrigger(false);
            startPurchaseNativeActivity(activity, getActivityStartTime());
        }
        
        // The metric is completed and the activity finished right after the hand-off, since this
        // screen has no UI of its own.
        completeMetric();
        finish();
    }
    
    /**
     * Returns false for the device and locale cases that onCreate already routes to web. Otherwise
     * it returns true only when the cart experiment for the current device type is on path C; for
     * example, a device where isKindle() is false consults only the generic cart experiment.
     */
    private boolean shouldCorrectIntentUrl() {
        if (WSAppUtils.isGen6Kindle()) {
            return false;
        }
        if (AppLocale.getInstance().getCurrentLocaleName().equals("en_IN")) {
            return false;
        } else {
            return ((FeatureController.Experiment.Windowshop_HTML_Cart_Kindle_Gen5.getPath() == FeatureController.Path.C && Device.isKindle()) ||
                    (FeatureController.Experiment.Windowshop_HTML_Cart.getPath() == FeatureController.Path.C && !Device.isKindle())); 
        }
    }

    @Override
    protected FeatureController.Experiment getExperiment() {
        // isBilbo() is checked before isKindle(), so it takes precedence when both hold.
        return WSAppUtils.isBilbo() ? FeatureController.Experiment.Windowshop_HTML_Checkout_Kindle_Gen6 : 
               Device.isKindle()    ? FeatureController.Experiment.Windowshop_HTML_Checkout_Kindle_Gen5 :    
               /* is generic */           FeatureController.Experiment.Windowshop_HTML_Checkout_Generic;
    }

    @Override
    protected String getPageType() {
        return "CheckoutMShop";
    }
}
