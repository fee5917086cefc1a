/*
 * Switches the app to another marketplace locale and relaunches it. onCreate picks one of three
 * modes from its intent extras: confirm a switch before launching a given intent, ask about
 * switching to India, or show the locale picker view. A confirmed choice goes through
 * changeLocale, which disables push notifications first. It then passes to completeChangeLocale,
 * which saves and applies the locale and, for Canada, waits for the server's locale call. Last
 * comes onLocaleChanged, which restarts the app or the requested activities in the new locale.
 */
package com.amazon.windowshop.locale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.net.LRUCache;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.pushnotification.NotificationServiceCallSubscriber;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSUIUtils;

public class LocaleSwitchActivity extends WindowshopBaseActivity implements DialogInterface.OnClickListener {

    private AppLocale mTargetLocale;
    private Intent mIntentToLaunch;
    private Intent mHomeIntent;

    private LocaleManager mLocaleManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale manager is fetched before super.onCreate, so it is already set if the base
        // class's creation reaches this activity's code.
        mLocaleManager = ImplementationFactory.getFactory(this).getInstance(LocaleManager.class);
        super.onCreate(savedInstanceState);

        mTargetLocale = AppLocale.fromCode(getIntent().getStringExtra("pfmExtraString"));
        mIntentToLaunch = (Intent) getIntent().getParcelableExtra("intentExtra");
        mHomeIntent = (Intent) getIntent().getParcelableExtra("HomeIntentExtra");

        // The confirmation path needs both the target locale and the intent to launch; if either
        // is missing, the India flag or the plain picker is used instead.
        if (mTargetLocale != null && mIntentToLaunch != null) {
            // Confirm switching to the target locale before launching the given intent
            String originMarketPlaceName = ConfigUtils.getString(this, R.string.config_marketplaceName);
            // The target name is read with the target locale's resources, so the message gives
            // each marketplace the name that marketplace itself uses.
            String targetMarketPlaceName = ConfigUtils.getStringForSpecificLocale(this, R.string.config_marketplaceName, mTargetLocale);

            // The caller may override the message resource; it must take two string arguments, the
            // origin name and then the target name.
            int switchLocaleMessageResource = getIntent().getIntExtra("siwtchLocaleMessageExtra", R.string.switching_to_pfm_message);
            String dialogMessage = String.format(getResources().getString(switchLocaleMessageResource),
                    originMarketPlaceName, targetMarketPlaceName);
            AmazonAlertDialog.Builder localeSwitchConfirmationDialogBuilder = new AmazonAlertDialog.Builder(this);
            localeSwitchConfirmationDialogBuilder.myMessage = dialogMessage;
            // Only a positive button is set; pressing it calls onClick, which runs changeLocale
            // with the target locale.
            localeSwitchConfirmationDialogBuilder.setPositiveButton(
                    R.string.alert_dialog_ok_button, this);

            localeSwitchConfirmationDialogBuilder.create().show();
        } else if (getIntent().getBooleanExtra("indiaExtra", false)) {
            // Pop up dialog for switching to India
            mTargetLocale = AppLocale.EN_IN;
            AmazonAlertDialog.Builder builder  = new AmazonAlertDialog.Builder(this);
            builder.setMessage(R.string.india_dialog);
            builder.setPositiveButton(R.string.alert_ok_button, this);
            builder.setNegativeButton(R.string.alert_cancel_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    LocaleSwitchActivity.this.finish();
                }
            });
            // Not cancelable, so the user must choose OK, which switches to EN_IN, or Cancel,
            // which finishes the activity.
            builder.setCancelable(false);
            builder.create().show();
        }
        else {
            // Standard in-app locale switch behavior
            setContentView(UIUtils.constructContentView(this, R.layout.activity_container, new LocaleSwitchView(this)));
            overridePendingTransition(0, 0);
        }
    }

    public final void changeLocale(final AppLocale region) {
        // Choosing the locale already in use just closes the activity, with no push or relaunch
        // work.
        if (isCurrentLocale(region)) {
            finish();
        } else {
            PushNotificationManager.getInstance().disableNotifications(new NotificationServiceCallSubscriber() {

                @Override
                public void onSuccess(Object result) {
                    completeChangeLocale(region);
                }

                @Override
                public void onError(Exception e) {
                    // A failure to disable notifications is only logged; the switch still goes
                    // ahead.
                    Log.e("PushNotification", "Error exiting locale");
                    completeChangeLocale(region);
                }
            });
        }
    }

    public final void completeChangeLocale(AppLocale localeTo) {
        // save previous locale before switching
        final AppLocale localeFrom = WindowshopLocale.getCurrent();
        // Captured before setCurrent so the error path can restore the old locale and choose
        // between the language and country error messages.
        final boolean wasCanada = WindowshopLocale.isCanada();
        String marketPlaceFrom = ConfigUtils.getStringForSpecificLocale(this, R.string.config_marketplace, localeFrom);
        String marketPlaceIdFrom = ConfigUtils.getStringForSpecificLocale(this, R.string.config_marketplace_id, localeFrom);

        // store for persistence and set for the session
        Platform.Factory.getInstance().getDataStore().putString("applicationCurrentLocale", localeTo.code);
        WindowshopLocale.setCurrent(localeTo);

        // log the marketplace change
        String marketPlaceTo = ConfigUtils.getStringForSpecificLocale(this, R.string.config_marketplace, localeTo);
        String marketPlaceIdTo = ConfigUtils.getStringForSpecificLocale(this, R.string.config_marketplace_id, localeTo);
        // For example, moving from marketplace A with id 1 to marketplace B with id 2 logs
        // cc_A1_B2.
        RefMarkerObserver.logRefMarker(String.format("cc_%1$s%2$s_%3$s%4$s", marketPlaceFrom, marketPlaceIdFrom, marketPlaceTo, marketPlaceIdTo));

        // For a Canadian target the server call must succeed first. The new locale is already
        // stored by then, so on error both the stored and the session locale are rolled back to
        // localeFrom and push is restarted.
        if(WindowshopLocale.isCanada()){
            LocaleSwitchSubscriber productDetailsControllerSubscriber = new LocaleSwitchSubscriber() {
                @Override
                public void onLocaleSwitchCompleted(String currentCode) {
                    // On success the LRU cache is cleared before the new locale is applied, so
                    // entries cached before the switch are not served after it.
                    LRUCache.clearCache();
                    mLocaleManager.enforceCustomLocale(getApplicationContext());
                    onLocaleChanged();
                }

                @Override
                public void onError(Exception e, ServiceCall sc) {
                    // reset locale since call failed
                    Platform.Factory.getInstance().getDataStore().putString("applicationCurrentLocale", localeFrom.code);
                    WindowshopLocale.setCurrent(localeFrom);
                    PushNotificationManager.getInstance().initPushNotification(getApplicationContext());
                    WSUIUtils.info(LocaleSwitchActivity.this,
                            wasCanada ? R.string.error_message_switching_language : R.string.error_message_switching_country);
                    finish();
                }
            };
            LocaleController controller = new LocaleController(productDetailsControllerSubscriber);
            // The task callback is null, so only the subscriber hears of the result.
            controller.switchLanguage(localeTo, null);
        }
        else {
            mLocaleManager.enforceCustomLocale(getApplicationContext());
            onLocaleChanged();
        }
    }

    public static boolean isCurrentLocale(AppLocale locale) {
        return WindowshopLocale.getCurrent() == locale;
    }

    protected final void onLocaleChanged() {
        // store this locale so that marketplace change will persist
        AndroidDataStore.getInstance(this).putString("applicationCurrentLocale", WindowshopLocale.getCurrent().code);
        // The termination broadcast goes out before the relaunch below, so activities listening
        // for it can end before the new locale's screens start.
        AppUtils.resetStatus();
        ActivityTerminationReceiver.sendTerminationBroadcast(this);
        if (!Device.isKindle()) {
            SSO.syncXMainCookie();
        }

        PushNotificationManager.getInstance().initPushNotification(this.getApplicationContext());

        // Relaunch with new locale
        if (mIntentToLaunch == null) {
            // With no intent to launch, the whole app is relaunched, and this activity is not
            // finished here.
            AppUtils.launchApp(this);
        } else {
            if (mHomeIntent != null) {
                // The home intent goes first, so the requested activity sits on top of it in the
                // back stack.
                Intent[] intents = { mHomeIntent, mIntentToLaunch };
                startActivities(intents);
            } else {
                startActivity(mIntentToLaunch);
            }
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Serves the positive button of both confirmation dialogs; mTargetLocale is the intent's
        // locale or EN_IN.
        changeLocale(mTargetLocale);
    }
}
