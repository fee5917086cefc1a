/*
 * Hosts the gateway page in a web migration activity. createFragment builds the gateway fragment
 * from the launch extras, and initLayout inflates the gateway layout, records the canary container
 * id and pushes the layout onto a fragment stack. Each of onCreate, onStart and onResume wraps the
 * parent's callback in a named startup latency event. Two weblab treatments change behaviour: one
 * drops the history stack on new intents, the other sets a cancelled result when finishing.
 */
package com.amazon.mShop.home.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.android.platform.dex.SecondDexEntry;
import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.control.home.HomeController;
import com.amazon.mShop.gno.NavMenuUtils;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;

public class MShopWebGatewayMigrationActivity
        extends MShopWebMigrationActivity
        implements CanaryPage {

    /**
     * Stays -1 until initLayout assigns the canary container id, so getCanaryViewContainerId
     * returns -1 if called before layout setup.
     */
    private int mCanaryContainerId = -1;

    @Override
    protected GatewayMigrationFragment createFragment(Bundle extras) {
        // Parameters are set on the shared generator instance first, so they are in place when
        // newInstance is called at the end.
        final GatewayFragmentGenerator instance = GatewayFragmentGenerator.getInstance();
        instance.setNavigationParameters(MShopWebMigrationFragment.getOrCreateNavigationParameters(extras));
        // A missing or empty SOURCE_OF_ORIGIN extra leaves the generator's source untouched.
        if(!Util.isEmpty(extras.getString("SOURCE_OF_ORIGIN"))) {
            // Get source of origin extras from gateway and pass it to the newly created fragment.
            instance.setSourceOfOrigin(extras.getString("SOURCE_OF_ORIGIN"));
        }
        return instance.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marked first, ahead of any latency event or parent work.
        UserStartupTimeDetector.getInstance().markActivityCreateTime();

        final StartupLatencyLogger startupLatencyLogger = ShopKitProvider.getService(StartupLatencyLogger.class);
        // GW.onCreate spans the whole callback, while GW.superOnCreate covers only the parent's
        // onCreate and is ended as soon as it returns.
        final EventLogger.Event onCreateEvent = startupLatencyLogger.start("GW.onCreate");
        final EventLogger.Event superOnCreateEvent = startupLatencyLogger.start("GW.superOnCreate");

        super.onCreate(savedInstanceState);

        superOnCreateEvent.end();

        // Defaults to false when the extra is absent, so an ordinary launch sets the
        // HomeController flag to false.
        final boolean appStartedWithoutGateway = getIntent().getBooleanExtra("INTENT_EXTRA_STARTED_NO_NEED_COUNT_APPSTART", false);
        HomeController.getInstance().setNoNeedCountAppStart(appStartedWithoutGateway);

        onCreateEvent.end();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Under treatment T1 the history stack is not kept
        if ("T1".equals(Weblab.MSHOP_DEFAULT_KEEP_HISTORY_STACK_TO_TRUE
                .getWeblab().getTreatmentAssignment())) {
            // Set before super.onNewIntent so the parent sees it; any other treatment keeps the
            // intent's own value.
            intent.putExtra("KeepHistoryStack", false);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        final StartupLatencyLogger startupLatencyLogger = ShopKitProvider.getService(StartupLatencyLogger.class);
        final EventLogger.Event onStartEvent = startupLatencyLogger.start("GW.onStart");
        super.onStart();
        // Recorded on every start, after the parent's onStart, from the current configuration.
        recordOrientationMetric(getResources().getConfiguration().orientation);

        onStartEvent.end();
    }

    @Override protected void initLayout() {
        mCanaryContainerId = R.id.canary_fragment_container;
        View gatewayActivityLayout = getLayoutInflater().inflate(R.layout.web_gateway_activity, null);

        // The fragment stack comes from the inflated layout's web_view_frame and is initialised
        // before pushView adds that layout.
        initFragmentStack((FragmentStack) gatewayActivityLayout.findViewById(R.id.web_view_frame));
        // The flag passed to pushView is false when the launching intent carries a transition
        // manager and true otherwise.
        if (TransitionManager.hasTransitionManager(getIntent())) {
            pushView(gatewayActivityLayout, false);
        } else {
            pushView(gatewayActivityLayout, true);
        }
        LowerNaviBarHelper.disableAnimationIfNecessary(this, getFragmentStack());
    }

    @Override
    protected void onResume() {
        final StartupLatencyLogger startupLatencyLogger = ShopKitProvider.getService(StartupLatencyLogger.class);
        final EventLogger.Event onResumeEvent = startupLatencyLogger.start("GW.onResume");

        super.onResume();

        // Runs inside the GW.onResume event, so the boot mode update counts toward that timing.
        StartupSequenceProvider.getModeManager().updateBootModeFromGatewayActivity();

        onResumeEvent.end();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared HomeController instance only after the parent's teardown has run.
        HomeController.setInstance(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // record the time of user action
        UserActionTimeProvider.setUserActionTime(System.currentTimeMillis());

        // Returns true without calling the parent while a push animation runs or when the menu
        // consumed the event; during an animation the menu is never asked, because of
        // short-circuit evaluation.
        if (!isPushAnimationInProgress() && !menuDispatchedKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Allows the Gateway to access classes in the Second Dex.
     */
    @Override
    public ClassLoader getClassLoader() {
        ClassLoader seconDexLoader = SecondDexEntry.getInstance().getClassLoader();
        // Returns the result of the parent class if SecondDex ClassLoader is not available.
        return seconDexLoader == null ? super.getClassLoader() : seconDexLoader;
    }

    /**
     * only new gateway should fade out search icon.
     */
    @Override
    public boolean isActionBarSearchIconFadeable() {
        // For the gateway fragment the icon fades only when the new navigation menu is off; other
        // fragments use the parent's rule.
        if (getFragment() instanceof GatewayMigrationFragment) {
            return !NavMenuUtils.isNewNavMenuEnabled();
        } else {
            return super.isActionBarSearchIconFadeable();
        }
    }

    @Override
    public String getContentType() {
        // Before any fragment exists, the content type is reported as gateway.
        if (getFragment() == null) {
            return "gateway";
        } else {
            return super.getContentType();
        }
    }

    @Override
    public int getCanaryViewContainerId() {
        return mCanaryContainerId;
    }

    @Override
    public void finish() {
        // Under treatment T1, a cancelled result with no data is set before the activity finishes.
        if ("T1".equals
               (Weblabs.getWeblab(R.id.MSHOP_SET_CANCEL_RESULT_FOR_GATEWAYACTIVITY).getTreatment())) {
            setResult(RESULT_CANCELED, null);
        }
        super.finish();
        // finishAffinity also finishes the activities beneath this one that share its task
        // affinity.
        finishAffinity();
    }
}
