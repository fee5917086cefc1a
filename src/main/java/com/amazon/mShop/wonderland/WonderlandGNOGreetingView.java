/*
 * Drawer header text view that shows a greeting based on sign-in state and the user's name, and
 * acts when tapped. The constructor sets the font and a click listener. On attach the view
 * refreshes its text and registers with User, and on detach it unregisters, so the user callbacks
 * rewrite the text only while it is attached. A tap opens the profile page for an account holder
 * or starts sign-in otherwise, and each path logs a ref marker and a click metric.
 */
package com.amazon.mShop.wonderland;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.FontUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.ui.EmberTextView;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class WonderlandGNOGreetingView extends EmberTextView implements UserListener {

    private final Resources mResources;

    public WonderlandGNOGreetingView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        mResources = context.getResources();

        // When the light italic font isn't available, the default family is used in italic
        // instead.
        final Optional<Typeface> optTypeface = FontUtils.getAmazonEmberLightItalicFont();
        if (optTypeface.isPresent()) {
            setTypeface(optTypeface.get());
        } else {
            setTypeface(null, Typeface.ITALIC);
        }
        setTypefaceStyle(Typeface.NORMAL, false);
        // Click listener: opens the profile page or starts sign in
        OnClickListener onClickAction = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the context is an AmazonActivity, because both branches
                // need the activity to close the drawer.
                if (context instanceof AmazonActivity) {
                    final AmazonActivity activity = (AmazonActivity) context;
                    if (SSOUtil.hasAmazonAccount()) {
                        navigateToProfilePage(activity);
                        // The metrics are logged right away, while the navigation itself sits in a
                        // Runnable passed to closeDrawerAndExecute.
                        AppChromeMetricsLogger.getInstance().logRefMarker(
                                "nav_m_profile", activity
                                        .getContentType(), true);
                        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(AppChromeNexusMetricsLogger.Category.MAIN_MENU.name(), "greeting");
                    } else {
                        // user clicks on "sign in" gnomenu
                        activity.closeDrawerAndExecute(false, new Runnable() {
                            @Override
                            public void run() {
                                // triggers online sign in flow
                                SSOUtil.getCurrentIdentityType().handleSSOLogin(activity, true, false,
                                        false, "gno");
                            }
                        });
                        AppChromeMetricsLogger.getInstance().logRefMarker(
                                "nav_m_si", activity.getContentType(), true);
                        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(AppChromeNexusMetricsLogger.Category.MAIN_MENU.name(), "si");
                    }
                }
            }
        };
        setOnClickListener(onClickAction);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing before registering brings the text up to date even if the user changed while
        // the view was detached.
        updateGreetingView();
        User.addUserListener(this);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the registration in onAttachedToWindow, so a detached view stops getting
        // user callbacks.
        User.removeUserListener(this);
    }

    @Override
    public void userUpdated(User user) {
        updateGreetingView();
    }

    @Override
    public void userSignedIn(User user) {
        updateGreetingView();
    }

    @Override
    public void userSignedOut() {
        updateGreetingView();
    }

    /**
     * Updates the greeting message
     */
    private void updateGreetingView() {
        // For example, an account holder with a null given name and the full name "Ann Lee" gets
        // gno_welcome_user formatted with "Ann Lee". With neither name the text is
        // gno_welcome_user_noname, and without an account it is gno_sign_in.
        String greetingText;
        if(SSOUtil.hasAmazonAccount()) {
            String userName = getUserNameToDisplay(User.getUser());
            if (TextUtils.isEmpty(userName)) {
                greetingText = mResources.getString(R.string.gno_welcome_user_noname);
            } else {
                greetingText = mResources.getString(R.string.gno_welcome_user, userName);
            }
        } else {
            greetingText = mResources.getString(R.string.gno_sign_in);
        }
        setText(greetingText);
    }

    private String getUserNameToDisplay(final User user) {
        // Returns an empty string, never null, when the user is null or has neither name. A
        // non-null given name wins even if it is empty, and the caller then shows the no-name
        // greeting.
        String userName = "";
        if(user != null) {
            if (user.getGivenName() != null) { //falls back to Full Name when GivenName is null
                userName = user.getGivenName();
            } else if (user.getFullName() != null) {
                userName = user.getFullName();
            }
        }
        return userName;
    }

    private void navigateToProfilePage(final AmazonActivity activity) {
        activity.closeDrawerAndExecute(false, new Runnable() {

            @Override
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                // With no arguments, format only resolves escapes such as %% in the resource
                // string, and the result is sent as the refMarker parameter to the profile target.
                String refMarker = String.format(mResources.getString(R.string.greetings_ref_marker));
                params.put("refMarker", refMarker);
                AppNavigator.navigate(activity, AppNavigator.Target.profile, params);
            }
        });
    }
}
