package com.amazon.windowshop.locale;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.publicurl.PublicURLProcessor;
import com.amazon.windowshop.ui.dialog.AlertDialogFragment;
import com.amazon.windowshop.util.Device;

import java.util.Locale;

/**
 * Handles when user is attempting to navigate to a new locale
 * Prompts the user to confirm locale change before starting the activities
 */
public class LocaleSwitchHelper {

    /**
     * Notified just before the task stack is started directly, which happens only when no locale
     * switch is needed.
     */
    public interface ConfirmationListener {
        void onStartActivities();
    }

    /**
     * Switches the locale based on the target locale and starts the activities given in the task stack.
     * If the user confirms locale change, LocaleSwitchActivity handles starting the top activity and the rest of activities
     * in the task stack.
     * If the user denies locale change, the current activity is finished.
     * @param currentActivity The current activity when this function is invoked
     * @param taskStack  Intents to start. Contains at least one intent
     * @param targetLocale locale to switch to
     * @param data intent data passed on to the locale switch
     */
    public static void confirmLocaleAndStartActivities(final FragmentActivity currentActivity,
                                                       final Intent[] taskStack,
                                                       final Locale targetLocale,
                                                       final Uri data,
                                                       final ConfirmationListener confirmationListener) {
        // No target locale for a host means the host is not supported
        if (targetLocale == null && !TextUtils.isEmpty(data.getHost())) {
            // A host with no matching locale is unsupported. A null locale with an empty host
            // falls through, and shouldSwitchToLocale returns false for null, so the stack is
            // started as is.
            PublicURLProcessor.showHostUnavailableDialog(currentActivity, data);
        } else {
            Locale currentLocale = LocaleManager.getInstance().getCurrent();
            if (shouldSwitchToLocale(targetLocale)) {
                // On Kindle, switching to a locale in a different auth pool is refused. The user
                // is told why, and the current activity finishes when the alert is dismissed.
                if (Device.isKindle() && !SSO.isSameAuthPool(targetLocale, currentLocale)) {
                    showBadAuthPoolDialog(currentActivity, targetLocale);
                } else if (LocaleManager.getInstance().isStorepickerOnly(targetLocale)) {
                    // Storepicker-only locales cannot be switched to from a link, so they are
                    // reported the same way as an unsupported host.
                    PublicURLProcessor.showHostUnavailableDialog(currentActivity, data);
                } else {
                    showSwitchLocaleDialog(currentActivity, taskStack, targetLocale, data);
                }
            } else {
                // Nothing to switch, so the stack starts at once and no dialog is shown.
                startActivities(currentActivity, taskStack, confirmationListener);
            }
        }
    }

    /**
     * Determines whether we have to switch locale to the given locale
     * @param targetLocale
     * @return boolean on whether we need to switch locale to targetLocale
     */
    public static boolean shouldSwitchToLocale(final Locale targetLocale) {
        // Switching is needed only when the country differs. For example, going from en_US to
        // es_US keeps country US, so this returns false.
        Locale currentLocale = LocaleManager.getInstance().getCurrent();
        return targetLocale != null && !targetLocale.equals(currentLocale) &&
                !currentLocale.getCountry().equals(targetLocale.getCountry());
    }

    /**
     * Builds the LocaleSwitchActivity intent before showing the dialog, so the positive button
     * only has to launch it. Requires a non-empty taskStack.
     */
    private static void showSwitchLocaleDialog(final FragmentActivity currentActivity, final Intent[] taskStack, final Locale targetLocale, final Uri data) {

        // The message names the target country
        final String message = currentActivity.getString(R.string.public_url_switch_locale_message, targetLocale.getDisplayCountry());

        final Intent intent = new Intent(currentActivity, LocaleSwitchActivity.class);
        Bundle bundle = new Bundle();

        // Passed in Locale.toString() form, for example "de_DE".
        bundle.putString("pfmExtraString", targetLocale.toString());
        // The last intent in the stack is the one that ends up on top.
        bundle.putParcelable("intentExtra", taskStack[taskStack.length - 1]);
        bundle.putInt("siwtchLocaleMessageExtra", R.string.public_url_locale_changed_message);
        bundle.putBoolean("skipLocaleChangedDialogExtra", true);
        // With a single intent, that intent is both the top and the only activity, so no separate
        // home intent is sent.
        if (taskStack.length > 1) {
            bundle.putParcelable("HomeIntentExtra", taskStack[0]);
        }

        intent.putExtras(bundle);
        // If a LocaleSwitchActivity is already in the task, the activities above it are cleared
        // and it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(data);

        createDialog(currentActivity,
                currentActivity.getString(R.string.public_url_switch_locale_title),
                message,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The dialog is not cancelable, so only these two buttons can close it.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Finish current activity and close the dialog, the user will see previous
                                // activity in the task stack
                                currentActivity.finish();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // Start the locale switch activity, which switches the locale
                                // and then starts the original activities
                                currentActivity.startActivity(intent);
                                break;
                        }
                    }
                });
    }

    /**
     * Both buttons share one listener and are told apart by `which`. Cancelable is false so back
     * or an outside tap cannot dismiss the dialog without a choice, which would leave the current
     * activity open.
     */
    private static void createDialog(final FragmentActivity currentActivity, final String title, final String message, final DialogInterface.OnClickListener clickListener) {
        final AlertDialogFragment.Builder dialogFragmentBuilder = new AlertDialogFragment.Builder();
        dialogFragmentBuilder.setTitle(title);
        dialogFragmentBuilder.setMessage(message);
        dialogFragmentBuilder.setNegativeButton(currentActivity.getResources().getString(android.R.string.no), clickListener);
        dialogFragmentBuilder.setPositiveButton(currentActivity.getResources().getString(android.R.string.yes), clickListener);
        dialogFragmentBuilder.setCancelable(false);
        dialogFragmentBuilder.build().show(currentActivity.getSupportFragmentManager());
    }

    /**
     * The listener runs before the activities start. The current activity is finished so it does
     * not stay beneath the newly started stack.
     */
    private static void startActivities(final FragmentActivity currentActivity, final Intent[] taskStack, final ConfirmationListener confirmationListener) {
        if (confirmationListener != null) {
            confirmationListener.onStartActivities();
        }
        currentActivity.startActivities(taskStack);
        currentActivity.finish();
    }

    private static void showBadAuthPoolDialog(final FragmentActivity currentActivity, final Locale targetLocale) {
        final String originMarketPlaceName = LocaleManager.getInstance().getString(R.string.config_marketplaceName);
        // The second name is resolved in the target locale, so the message names both
        // marketplaces.
        final String destinationMarketPlaceName = LocaleManager.getInstance().getString(R.string.config_marketplaceName, targetLocale);
        UIUtils.alert(currentActivity, currentActivity.getString(R.string.public_url_bad_authpool_message,
                originMarketPlaceName, destinationMarketPlaceName), new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Finish current activity and close the dialog, the user will see previous
                // activity in the task stack
                currentActivity.finish();
            }
        });
    }
}
