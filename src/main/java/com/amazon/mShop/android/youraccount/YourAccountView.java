/*
 * Scrollable account screen inflated from the youraccount layout. The constructor wires the orders
 * button, then shows or hides each optional account-setting entry together with its separator.
 * Three entries depend on config flags; the email entry depends on a non-empty resource label.
 * Each visible entry sets isShowAccountSettings, and if none is visible the whole settings group
 * is hidden. initSignInButton then sets the sign-in group up as sign-out or sign-in depending on
 * whether a user is logged in. Taps log ref markers, start activities or push views onto the
 * hosting AmazonActivity.
 */
package com.amazon.mShop.android.youraccount;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.AmazonBrandedWebView;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.android.account.LoginActivity;
import com.amazon.mShop.android.account.LogoutActivity;
import com.amazon.mShop.android.account.ViewOrderActivity;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;

@SuppressLint("ViewConstructor")
public final class YourAccountView extends ScrollView implements TitleProvider {
    /**
     * Host activity that launchOrders uses to start the order list.
     */
    private AmazonActivity activity;
    /**
     * Set true by each visible account-setting entry; read once at the end of the constructor.
     */
    private boolean isShowAccountSettings = false;

    public YourAccountView(AmazonActivity amazonActivity) {
        super(amazonActivity);
        this.activity = amazonActivity;
        // attachToRoot is true, so the layout becomes this view's child and the findViewById calls
        // below can reach its views.
        LayoutInflater.from(getContext()).inflate(R.layout.youraccount, this, true);
        ((Button) findViewById(R.id.youraccount_orders_button)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                RefMarkerObserver.logRefMarker("ya_or");
                YourAccountView.this.launchOrders();
            }
        });
        ((Button) findViewById(R.id.youraccount_one_click_button)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                new OneClickSettingsView(amazonActivity, false);
            }
        });
        // The one-click entry and its separator are visible only when config_has_one_click is
        // enabled; its listener above is set either way.
        if (ConfigUtils.isEnabled(getContext(), R.string.config_has_one_click)) {
            findViewById(R.id.youraccount_one_click_button).setVisibility(View.VISIBLE);
            findViewById(R.id.youraccount_one_click_separator).setVisibility(View.VISIBLE);
            this.isShowAccountSettings = true;
        } else {
            findViewById(R.id.youraccount_one_click_button).setVisibility(View.GONE);
            findViewById(R.id.youraccount_one_click_separator).setVisibility(View.GONE);
        }
        Button buttonAdPrefs = (Button) findViewById(R.id.youraccount_ad_preference_button);
        if (ConfigUtils.isEnabled(getContext(), R.string.config_hasMobileAds)) {
            buttonAdPrefs.setVisibility(View.VISIBLE);
            findViewById(R.id.youraccount_ad_preference_separator).setVisibility(View.VISIBLE);
            // Tapping ad preferences logs the ya_ad ref marker.
            buttonAdPrefs.setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    AmazonActivity activity = YourAccountView.this.activity;
                    RefMarkerObserver.logRefMarker("ya_ad");
                }
            });
            this.isShowAccountSettings = true;
        } else {
            buttonAdPrefs.setVisibility(View.GONE);
            findViewById(R.id.youraccount_ad_preference_separator).setVisibility(View.GONE);
        }
        // Gated by resource content rather than a config flag: when Util.isEmpty reports the
        // button label empty, the entry is hidden; otherwise a tap pushes a web view of
        // ya_site_email_pref_url titled with that label.
        if (Util.isEmpty(getResources().getString(R.string.ya_site_email_pref_button))) {
            findViewById(R.id.change_email_preference).setVisibility(View.GONE);
            findViewById(R.id.change_email_preference_separator).setVisibility(View.GONE);
        } else {
            findViewById(R.id.change_email_preference).setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    String url = YourAccountView.this.getResources().getString(R.string.ya_site_email_pref_url);
                    String title = YourAccountView.this.getResources().getString(R.string.ya_site_email_pref_button);
                    amazonActivity.pushView(new AmazonBrandedWebView(amazonActivity, url, title));
                }
            });
            this.isShowAccountSettings = true;
        }
        // The points entry follows the same pattern, gated on config_hasPoints, and a tap pushes
        // an AmazonPointsView.
        if (ConfigUtils.isEnabled(amazonActivity, R.string.config_hasPoints)) {
            findViewById(R.id.youraccount_amazonpoints_button).setVisibility(View.VISIBLE);
            findViewById(R.id.youraccount_amazonpoints_button_separator).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.youraccount_amazonpoints_button)).setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    amazonActivity.pushView(new AmazonPointsView(amazonActivity));
                }
            });
            this.isShowAccountSettings = true;
        } else {
            findViewById(R.id.youraccount_amazonpoints_button).setVisibility(View.GONE);
            findViewById(R.id.youraccount_amazonpoints_button_separator).setVisibility(View.GONE);
        }
        // Hides the whole settings group when none of the four optional entries is visible, e.g.
        // one-click, ads and points disabled and an empty email label.
        if (!this.isShowAccountSettings) {
            findViewById(R.id.youracount_account_setting_group).setVisibility(View.GONE);
        }
        // Runs last, once the layout is inflated, because it looks up the sign-in views.
        initSignInButton(amazonActivity);
    }

    /**
     * Does nothing when the app's config_youraccount_hasSignInButton flag is off, so the sign-in
     * group keeps the visibility set in the layout.
     */
    protected final void initSignInButton(final AmazonActivity activity) {
        if (Boolean.valueOf(ConfigUtils.isEnabledForApp(getContext(), R.bool.config_youraccount_hasSignInButton)).booleanValue()) {
            Button signInButton = (Button) findViewById(R.id.youraccount_signin_button);
            TextView signInTitle = (TextView) findViewById(R.id.youraccount_signin_title);
            findViewById(R.id.youracount_signin_group).setVisibility(View.VISIBLE);
            // A logged-in user gets a sign-out button that starts LogoutActivity and a title
            // formatted with their full name; the return skips the signed-out setup below.
            if (User.isLoggedIn()) {
                signInButton.setText(R.string.home_sign_out);
                signInButton.setOnClickListener(new OnClickListener() {
                    public final void onClick(View v) {
                        Intent intent = new Intent(activity, LogoutActivity.class);
                        activity.startActivity(intent);
                        RefMarkerObserver.logRefMarker("ya_so");
                    }
                });
                signInTitle.setText(getResources().getString(R.string.youraccount_signin_title, new Object[]{User.getUser().getFullName()}));
                return;
            }
            // A signed-out user gets a sign-in button that starts LoginActivity and the plain home
            // title.
            signInButton.setText(R.string.home_sign_in);
            signInButton.setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    RefMarkerObserver.logRefMarker("ya_si");
                }
            });
            signInTitle.setText(getResources().getString(R.string.home_title));
        }
    }

    public final String getTitle() {
        return getResources().getString(R.string.youraccount);
    }

    /**
     * Starts ViewOrderActivity from the host activity; reached through the orders button.
     */
    protected final void launchOrders() {
        Intent intent = new Intent(this.activity, ViewOrderActivity.class);
        this.activity.startActivity(intent);
    }
}
