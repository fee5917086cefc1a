/*
 * Turns an incoming deep-link intent into a screen. onCreate records startup latency, creates a
 * metric event and the marketplace switch helper, then calls processURL. processURL offers the URI
 * to the store modes service first, then to the navigation routing component when it is enabled,
 * and otherwise to a processor from PublicURLProcessorFactory, falling back to HomeURLProcessor. A
 * PublicURLProcessException either opens a dialog that finishes the activity when dismissed, or
 * switches marketplace and relaunches this activity with an ERROR_CODE extra. On that relaunch,
 * processURL first runs SSO init on a background thread and then processes the same URI again.
 */
package com.amazon.mShop.publicurl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.associatetag.AssociateTagUtils;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.localization.MarketplaceSwitchUtil;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.net.ErrorExceptionMetricsObserver;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.startup.latency.StartupLatencyReporter;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.storemodes.service.StoreModesService;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.NonDisplayed;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.util.useraction.LaunchTypeProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;

import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Handles public URLs (deep links) opened in the app.
 * 
 */
public class PublicURLActivity extends AmazonActivity implements  NonDisplayed, LaunchTypeProvider {
    private static final String TAG = PublicURLActivity.class.getSimpleName();
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    /**
     * Set only on the legacy processor path of processURL; buildDcmMetricName reads it, so DCM
     * logging must run only after it has been assigned.
     */
    private PublicURLProcessor mProcessor;

    /**
     * Created in onCreate before processURL runs; logMetricsToDcm adds one counter to it and logs
     * it.
     */
    private MetricEvent mPublicUrlStartUpMetricEvent = null;

    /**
     * Created before processURL so that switchToMarketplace, reached from the exception handler,
     * can use it.
     */
    MarketplaceSwitchUtil mMarketplaceSwitchUtil;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Marked before any other work so the measured creation time covers the whole of onCreate,
        // including super.onCreate.
        UserStartupTimeDetector.getInstance().markActivityCreateTime();
        StartupLatencyLogger logger = ShopKitProvider.getService(StartupLatencyLogger.class);
        EventLogger.Event event = logger.start("PublicURLActivity.onCreate");
        // Uses the same value that getLaunchType returns.
        StartupLatencyReporter.setLaunchType("deep-link");
        super.onCreate(savedInstanceState);
        mMarketplaceSwitchUtil = new MarketplaceSwitchUtil();
        // Must exist before processURL, because the legacy processor path increments a counter on
        // it.
        mPublicUrlStartUpMetricEvent = MetricsDcmWrapper.getInstance().createMetricEvent( "StartUpPublicUrl" );
        // processURL may finish the activity, show a dialog, or hand work to a background executor
        // and return at once; only the synchronous part falls inside the latency span closed next.
        processURL();
        event.end();
    }
    
    /**
     * Increments a counter named by buildDcmMetricName on the event from onCreate and logs that
     * event; with debugging on, the key is also written to logcat.
     */
    private void logMetricsToDcm() {
        final String dcmMetricKey = buildDcmMetricName();
        mPublicUrlStartUpMetricEvent.incrementCounter(dcmMetricKey, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(mPublicUrlStartUpMetricEvent);
        if (DEBUG) {
            Log.d(TAG + " DCM", buildDcmMetricName());
        }
    }
    
    private String buildDcmMetricName() {
        // Build dcm Metrics for mShop Public URL invocation
        // Key format <(First)Start>:client-Android-Amazon_URL_<processor metric identity>
        boolean isColdBoot = StartupSequenceProvider.getModeManager().isColdBoot();
        // On a cold boot the key begins with "FirstStart:", otherwise with "Start:"; the fixed
        // client prefix and the processor identity follow, so with PushNotificationHubProcessor
        // the key ends in "_PushNotificationHub".
        String firstStartVal = (isColdBoot) ? "FirstStart:" : "Start:";
        
        return firstStartVal
                + "client-Android-Amazon_URL_"
                + mProcessor.getMetricIdentity();
    }

    private void launchMainActivity(final Activity activity) {
        Log.i(TAG, "Launching MainActivity");

        // Explicit intent by class name with no data or extras, so the main screen opens without
        // the deep link.
        final Intent intent = new Intent();
        intent.setClassName(ShopKitProvider.getService(ContextService.class).getAppContext().getApplicationContext(), "com.amazon.mShop.navigation.MainActivity");
        activity.startActivity(intent);
    }

    /**
     * Processes the deep link URI of the intent.
     */
    private void processURL() {
        // When coming back from a marketplace switch, SSO has to be initialised
        // for the new marketplace before the intent is processed again
        if (PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_NEED_SWITCH_LOCALE.toString().equals(getIntent().getStringExtra("ERROR_CODE"))) {
            // A relaunch after a marketplace switch returns from onCreate without finishing. SSO
            // init runs on this executor thread; the second processURL pass then runs on the main
            // thread, and that pass ends in finish() or an error dialog.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                // Runs off the main thread; SSO init for the new marketplace has to finish before
                // the URI is handled again.
                @Override
                public void run() {
                    SSOUtil.getCurrentIdentityType().handleSSOInit(PublicURLActivity.this);

                    // The second pass is posted to the UI thread because it can start activities,
                    // show dialogs and finish the activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the extra error code has to be removed from the intent before calling processURL again
                            final Intent intent = getIntent();
                            // Without this removal the second pass would see the extra again and
                            // start SSO init over and over.
                            intent.removeExtra("ERROR_CODE");
                            setIntent(intent);

                            processURL();
                        }
                    });
                }

            });
            return;
        }
        // May be null; in that case all URI handling is skipped, but the main-activity launch and
        // finish below still run.
        Uri uri = getIntent().getData();
        try {

            if (uri != null) {

                // Append the preload associate tag to the URI
                uri = AssociateTagUtils.appendPreloadAssociateTagParameterToUri(uri);
                
                // Store modes service is expected to handle the deeplinking request
                StoreModesService service = ShopKitProvider
                        .getService(StoreModesService.class);
                // A true result means the store modes service took the link, and none of the
                // routing below runs.
                if (!service.handleDeepLinkingURL(uri, this)) {
                    // getReferrer can return null; the navigation origin is then left null.
                    final Uri referrer = getReferrer();
                    final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
                    // Only the branch without the routing component sets mProcessor and logs the
                    // DCM counter.
                    if (navigationService.isRoutingComponentEnabledForDeeplink()) {
                        NavigationOrigin navigationOrigin = null;
                        if (referrer != null) {
                            navigationOrigin = new NavigationOrigin(referrer);
                        }
                        navigationService.route(RoutingRequest.builder(this, RoutingRequest.RuleType.DEEPLINK)
                                                            .withUri(uri)
                                                            .withNavigationStartTime(System.currentTimeMillis())
                                                            .withNavigationOrigin(navigationOrigin)
                                                            .build());
                    } else {

                        // Fall back to the home processor when no processor matches the URI
                        mProcessor = PublicURLProcessorFactory.getInstance(uri);
                        if (mProcessor != null) {
                            mProcessor.process(this, referrer);
                        } else {
                            // The factory returns null in some cases, for example /account/orders,
                            // where the second segment is not "notifications", or a treasuretruck
                            // link whose processor class cannot be loaded.
                            mProcessor = new HomeURLProcessor(uri);
                            mProcessor.process(this, referrer);
                            ErrorExceptionMetricsObserver
                                    .logMetric(new PublicURLProcessException(
                                            PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_PATH));

                        }
                        // Reached only when process returns normally; a thrown
                        // PublicURLProcessException skips this and goes to the handler below.
                        logMetricsToDcm();
                    }
                }

            }
            boolean isStoreModesConfigPresent = ShopKitProvider
                    .getService(StoreModesService.class)
                    .isStoreModesConfigPresent();

            NavigationService service = ShopKitProvider.getService(NavigationService.class);
            // The main activity is started only when navigation is enabled and no store modes
            // config is present.
            if (service.isEnabled() && !isStoreModesConfigPresent) {
                launchMainActivity(this);
            }
            // On the normal path the activity always finishes; on the exception paths, finishing
            // is left to a dialog dismiss listener.
            finish();

        } catch (final PublicURLProcessException e) {
            switch (e.errorCode()) {
            case ERROR_CODE_FEATURE_NOT_AVAILABLE:
                UIUtils.alert(this, ResourcesUtils
                        .getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/public_url_feature_not_available"), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
            // The original uri is passed along so the relaunched activity processes the same link.
            case ERROR_CODE_NEED_SWITCH_LOCALE:
                final MarketplaceOrLocaleMismatchException localeException = (MarketplaceOrLocaleMismatchException) e;
                switchToMarketplace(uri,
                                    localeException.getMarketplaceId(),
                                    localeException.getLocale(),
                                    localeException.isInternationalShoppingMode());
                break;
            case ERROR_CODE_ERROR_HOSTNAME:
                // Host errors show only uri.getHost(), while path errors show authority plus path.
                showErrorDialog(uri);
                break;
            case ERROR_CODE_ERROR_PATH:
                UIUtils.alert(this, ResourcesUtils
                        .getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/public_url_host_unavailable", (uri.getAuthority() + uri.getPath())),
                        new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        finish();
                    }
                });

                break;
            // Any other code shows nothing and does not finish the activity.
            default:
                break;
            }
        } catch (final MarketplaceNotFoundException mNfException) {
            // A marketplace lookup failure inside the try block is reported with the same host
            // error dialog.
            showErrorDialog(uri);
        }

    }

    private boolean shouldSuppressCountrySwitchDialog(final Marketplace marketPlace, final boolean isInternationalShoppingMode) {
        return isInternationalShoppingMode
                || ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId().equals(marketPlace.getObfuscatedId())
                || StartupSequenceProvider.getModeManager().isColdBoot();
    }

    private void switchToMarketplace(final Uri uri, final String targetObfuscatedId, final Locale locale, final boolean isInternationalShoppingMode) {
        final Localization localization = ShopKitProvider.getService(Localization.class);

        final Marketplace targetMarketPlace = localization.getMarketplaceForObfuscatedId(targetObfuscatedId, isInternationalShoppingMode);

        // In lite mode the switch is handed to LocaleUtils, using the locale from the exception,
        // or the current application locale when that is null.
        if (mMarketplaceSwitchUtil.useLiteCountrySwitcher(targetMarketPlace, this)) {
            Locale appLocale = localization.getCurrentApplicationLocale();
             LocaleUtils.openMarketplaceInBrowserAndFinishActivity(this, targetMarketPlace, locale == null ? appLocale : locale);
        } else {
            // This intent relaunches this activity with the same URI and an ERROR_CODE extra,
            // which processURL checks on the new instance.
            final Intent startActivityIntent = new Intent(this, PublicURLActivity.class);
            startActivityIntent.setData(uri);
            startActivityIntent.putExtra("ERROR_CODE", PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_NEED_SWITCH_LOCALE.toString());


            final SwitchMarketplaceRequest switchMarketplaceRequest = new SwitchMarketplaceRequest.Builder()
                    .marketplace(targetMarketPlace).locale(locale)
                    .startActivityIntent(startActivityIntent).build();

            if (shouldSuppressCountrySwitchDialog(targetMarketPlace, isInternationalShoppingMode)) {
                // Switches marketplace without asking; the request carries the relaunch intent.
                localization.switchMarketplace(switchMarketplaceRequest);
            } else {
                // The same relaunch intent is given to the dialog to start once the user confirms.
                showMarketPlaceSwitchDialog(targetMarketPlace, locale, startActivityIntent, targetObfuscatedId);
            }
        }
    }

    private void showMarketPlaceSwitchDialog(final Marketplace targetMarketPlace, final Locale locale, final Intent activityIntentOnDialogConfirmed, final String targetObfuscatedId) {
        AppUtils.showSwitchMarketplaceDialog(
                this,
                targetObfuscatedId,
                locale,
                ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/public_url_switch_locale_message",
                        ResourcesUtils.getMarketplaceSpecificString(ResourcesUtils.getCountryNames(targetMarketPlace.getObfuscatedId()))),
                activityIntentOnDialogConfirmed);
    }

    private void showErrorDialog(final Uri uri) {
        UIUtils.alert(this, ResourcesUtils
                .getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/public_url_host_unavailable", uri.getHost()), new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
                finish();
            }
        });

    }

    /**
     * Matches the launch type set in onCreate.
     */
    @Override
    public String getLaunchType() {
        return "deep-link";
    }
}
