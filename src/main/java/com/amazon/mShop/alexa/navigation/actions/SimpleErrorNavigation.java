/*
 * Routes a SimpleErrorAction to the search-error SSNAP launcher by wrapping the action and the
 * inherited metrics recorder in SearchErrorLaunchParameters. Any other action type only records an
 * error metric.
 */
package com.amazon.mShop.alexa.navigation.actions;

import android.content.Context;

import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ssnap.error.SearchErrorLaunchParameters;
import com.amazon.mShop.alexa.ssnap.error.SearchErrorSsnapLauncher;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.SimpleErrorAction;

/***
 * Handles a SimpleErrorAction.
 */
public class SimpleErrorNavigation extends BaseNavigationAction {

    private static final String TAG = SimpleErrorNavigation.class.getName();
    private SearchErrorSsnapLauncher mSearchErrorSsnapLauncher;

    public SimpleErrorNavigation(final MShopMetricsRecorder metricsRecorder,
                                 final AlexaUserService userService,
                                 final ConfigService configService) {
        super(metricsRecorder, userService, configService);
        // Looked up from the global component during construction, so AlexaComponentProvider must
        // already hold a component when this class is built.
        mSearchErrorSsnapLauncher = AlexaComponentProvider.getComponent().getSearchErrorSsnapLauncher();
    }

    @Override
    public void execute(final Context context, final Action action) {
        // The context argument is not used here. Non-matching actions are counted, but unlike in
        // OpenWebViewNavigation they are not logged.
        if (!(action instanceof SimpleErrorAction)) {
            recordEventMetric("SimpleErrorActionInvalidNavigationAction", TAG);
            return;
        }
        final SimpleErrorAction simpleErrorAction = (SimpleErrorAction) action;
        mSearchErrorSsnapLauncher.launchSsnap(new SearchErrorLaunchParameters(simpleErrorAction, mMetricsRecorder));
    }
}
