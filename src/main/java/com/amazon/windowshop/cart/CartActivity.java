/*
 * Routes a cart request to either the web cart or the native cart view. onCreate sends
 * Gen6-or-later Kindles, the EN_IN locale and weblab treatment users to CartWebActivity, which
 * gets this activity's extras, and then finishes itself. Everyone else gets a CartView inside this
 * activity. A thread pool is built lazily through getExecutor and shut down in onDestroy. When
 * this activity was opened as a popup or full screen with return, onActivityResult reports the
 * outcome to its caller and finishes.
 */
package com.amazon.windowshop.cart;

import static com.amazon.mShop.android.weblab.FeatureController.Experiment.Windowshop_HTML_Cart;
import static com.amazon.mShop.android.weblab.FeatureController.Experiment.Windowshop_HTML_Cart_Kindle_Gen5;
import static com.amazon.mShop.android.weblab.FeatureController.Experiment.Windowshop_Instant_Cart;
import static com.amazon.mShop.android.weblab.FeatureController.Path.T1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.weblab.ExperimentObserver;
import com.amazon.mShop.android.weblab.FeatureController.Experiment;
import com.amazon.mShop.android.weblab.FeatureController.Path;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.android.ExperimentalActivity;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.util.WSUIUtils;
import com.amazon.windowshop.web.WebActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class CartActivity extends ExperimentalActivity {
    private ThreadPoolExecutor mExecutor;

    /**
     * Builds the CartWebActivity intent and applies the launching intent's popup and
     * full-screen-with-return settings to it. If either setting ends up on the new intent, it
     * starts with request code 15 so a result can come back; otherwise it starts plainly. In both
     * cases this routing activity then finishes and completes its metric.
     */
    private void startCartWebActivity(final Activity launchingActivity, final Long clickTimeMS) {
        Intent cartIntent = new Intent(launchingActivity, CartWebActivity.class);
        if (getIntent().getExtras() != null) {
            cartIntent.putExtras(getIntent().getExtras());
        }

        // Unless the instant cart experiment is on path T1, CLEAR_TOP closes any activities above
        // an existing CartWebActivity in the task rather than stacking a second one.
        if (Windowshop_Instant_Cart.getPath() != T1) {
            cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        WSAppUtils.modifyIntentForPopup(launchingActivity.getIntent(), cartIntent);
        WSAppUtils.modifyIntentForFullScreenWithReturn(launchingActivity.getIntent(), cartIntent);

        BaseActivity.addMetricsOverridesToIntent(cartIntent, null, clickTimeMS);

        // Checks the new intent, after both modify calls, rather than the launching one.
        if (WSAppUtils.checkIntentForFullScreenWithReturn(cartIntent)
                || WSAppUtils.checkIntentForPopup(cartIntent)) {
            launchingActivity.startActivityForResult(cartIntent, 15);
        } else {
            launchingActivity.startActivity(cartIntent);
        }
        finish();
        completeMetric();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Short-circuit kindle and IN check first, not even going down experiment
        // trigger path. Also ignore the experiment for stats.
        //
        if (Device.isGen6OrLaterKindle() || WindowshopLocale.getCurrent() == AppLocale.EN_IN) {
            ((ExperimentObserver) getPageLoadObserver()).setIgnoreTrigger(true);
            startCartWebActivity(this, getActivityStartTime());
        } else if (isWeblabAssignmentTreatment()) {
            ((ExperimentObserver) getPageLoadObserver()).setIgnoreTrigger(false);
            // Treatment users also get the web cart, but unlike the branch above, the trigger
            // still counts for the experiment.
            startCartWebActivity(this, getActivityStartTime());
        } else {
            ((ExperimentObserver) getPageLoadObserver()).setIgnoreTrigger(false);
            // Control users stay here and see the native CartView.
            WSUIUtils.adjustStatusBarInOnCreate(this);
            setContentView(new CartView(this));
        }
    }


    /**
     * The pool is created on the first call under this activity's lock and has 12 threads. Later
     * calls return that same instance.
     */
    public final ThreadPoolExecutor getExecutor() {
        if (null == mExecutor) {
            synchronized (this) {
                if (null == mExecutor) {
                    mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(12);
                }
            }
        }
        return mExecutor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same monitor as getExecutor, so shutdown cannot interleave with the pool being
        // created.
        synchronized (this) {
            if (null != mExecutor) {
                mExecutor.shutdown();
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Pressing the search hardware button should do nothing from the cart activity
        return false;
    }

    @Override
    protected String getMetricIdentifier() {
        return "Cart";
    }

    @Override
    protected final Experiment getExperiment() {
        return getWeblabExperiment();
    }

    /** The intent that opens the cart; the screen itself picks the web or native cart. */
    public static Intent createIntent(final Context context) {
        return new Intent(context, CartActivity.class);
    }

    /** The URL that the web cart opened by this intent loads (its extras pass on to CartWebActivity). */
    public static String getLaunchUrl(final Context context, final Intent intent) {
        return CartWebActivity.getUrl(context, WebActivity.getUrlRefmarker(intent), WebActivity.getUrlQueryParams(intent));
    }

    /**
     * Gen5 Kindles are assigned through their own experiment; all other devices use the general
     * HTML cart experiment.
     */
    private static Experiment getWeblabExperiment() {
        return Device.isGen5Kindle() ? Windowshop_HTML_Cart_Kindle_Gen5 : Windowshop_HTML_Cart;
    }

    /**
     * Returns true if native cart is used.
     */
    public static boolean isNativeCart() {
        // Native only on non-Gen6 devices whose experiment path is C.
        return !Device.isGen6OrLaterKindle() &&
                getWeblabExperiment().getPath() == Path.C;
    }

    @Override
    protected final String getPageType() {
        return "CartMShop";
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when this activity itself was opened as a popup or full screen with return.
        // RESULT_OK is passed through, and any other code becomes RESULT_CANCELED before
        // finishing.
        if (WSAppUtils.checkIntentForFullScreenWithReturn(getIntent())
                || WSAppUtils.checkIntentForPopup(getIntent())) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

}
