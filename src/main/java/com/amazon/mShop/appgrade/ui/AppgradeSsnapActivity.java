/*
 * Hosts the SSnap feature fragment named by the launching intent's "featureName" and
 * "applicationComponent" extras. It finishes at once if the SSnap service is not available.
 * Lifecycle callbacks and back presses go first to a controller, taken lazily from the composition
 * root's controller provider, and then to the superclass. When the activity is reused with a new
 * intent, the cached controller is dropped and a fresh one is fetched and given this activity, so
 * metrics follow whichever command the provider now supplies. The nested factory builds the intent
 * that carries both extras.
 */
package com.amazon.mShop.appgrade.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.appgrade.R;
import com.amazon.mShop.appgrade.infrastructure.CompositionRoot;
import com.amazon.mShop.appgrade.ui.controller.Controller;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.ssnap.api.SsnapDefaultHardwareBackBtnHandler;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * A simple activity for displaying SSnap/WebView articles.
 */
public class AppgradeSsnapActivity extends AmazonActivity implements SsnapDefaultHardwareBackBtnHandler {

    private Controller controller;

    @Override
    public void invokeDefaultOnBackPressed() {
        getController().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller gets the activity before the availability check, so it has been told
        // about this activity even when finish() follows.
        getController().onCreate(this);

        String feature = getIntent().getStringExtra("featureName");
        String applicationComponent = getIntent().getStringExtra("applicationComponent");
        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        // Returning here after finish() means no fragment is created and no layout is pushed.
        if (!ssnapService.isAvailable()) {
            finish();
            return;
        }
        SsnapFragment ssnapFragment = ssnapService.getLaunchManager().fragmentForFeature(feature, applicationComponent, null);
        // commit() schedules the transaction and does not run it at once, so the container
        // inflated below by pushView exists when the transaction is applied.
        getSupportFragmentManager().beginTransaction().replace(R.id.appgrade_ssnap_fragment_container, ssnapFragment).commit();

        pushView(getLayoutInflater().inflate(R.layout.appgrade_ssnap_layout, null), false);
    }

    @Override
    protected void onStart() {
        getController().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        getController().onResume();
        super.onResume();
        // The action bar is hidden after the superclass resume, and again on every resume.
        ActionBarHelper.hideActionBar(this);
    }

    @Override
    protected void onPause() {
        getController().onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        getController().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        getController().onStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new extras instead of the ones from
        // the first launch.
        setIntent(intent);
        // Dropping the cache makes the next getController() ask the provider again. The controller
        // it returns is then bound to this activity through onCreate.
        clearController();
        getController().onCreate(this);
    }

    private void clearController() {
        this.controller = null;
    }

    /**
     * The controller is cached until clearController() clears it. Every lifecycle method goes
     * through this getter.
     */
    private Controller getController() {
        if (controller == null) {
            CompositionRoot compositionRoot = CompositionRoot.getInstance();
            controller = compositionRoot.getControllerProvider().getController();
        }
        return controller;
    }

    /**
     * An IntentFactory for an AppgradeSsnapActivity
     */
    public static class IntentFactory {

        private final Context context;

        public IntentFactory(final Context context) {
            this.context = context;
        }

        /**
         * @return an intent that will display SSnap/WebView articles.
         */
        public Intent createIntent(final String feature, final String applicationComponent) {
            Intent intent = ActivityUtils.getStartActivityIntent(context, AppgradeSsnapActivity.class, true, -1);
            intent.putExtra("featureName", feature);
            intent.putExtra("applicationComponent", applicationComponent);
            return intent;
        }
    }

}
