/*
 * Home screen subclass that serves as the target for intercepted home links. getHomeIntent builds
 * an intent that clears the current task and starts a new one, copying any extras into it. goHome
 * starts that intent, but first looks for a URI under uriExtraKey. If that URI names a locale to
 * switch to, goHome lets the locale helper confirm the switch and start the intent instead.
 */
package com.amazon.windowshop.publicurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.locale.LocaleSwitchHelper;

import java.util.Locale;

/**
 * Activity that handles intercepted home URLs
 */
public class UrlInterceptionHomeActivity extends HomeActivity {
    public static void goHome(Context context, Bundle extras) {
        Intent intent = getHomeIntent(context, extras);

        // The locale check needs a FragmentActivity context; any other context starts home
        // directly, and any locale in the URI is ignored.
        if (extras != null && context instanceof FragmentActivity) {
            Uri request = (Uri) extras.getParcelable("uriExtraKey");
            if (request != null) {
                Locale localeToSwitch = PublicURLProcessor.getLocale(request);

                if (LocaleSwitchHelper.shouldSwitchToLocale(localeToSwitch)) {
                    LocaleSwitchHelper.confirmLocaleAndStartActivities((FragmentActivity)context, new Intent[] {intent}, localeToSwitch, request, null);
                    return;
                }
            }
        }

        context.startActivity(intent);
    }

    public static Intent getHomeIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, UrlInterceptionHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
