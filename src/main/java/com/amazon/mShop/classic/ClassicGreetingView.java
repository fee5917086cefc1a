/*
 * Greeting text in the classic menu header. It shows a sign-in prompt when there is no account, or
 * a welcome with the user's given or full name. On attach it runs one-time setup (font, click
 * handler, skin colours), refreshes the text and registers for user changes, each of which
 * refreshes it again; detach unregisters. A click opens the profile page for an account holder or
 * starts SSO sign-in otherwise, and in both cases the drawer closes first and click metrics are
 * logged.
 */
package com.amazon.mShop.classic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.FontUtils;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.skin.SkinConfigHelper;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.FontAdjustUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ClassicGreetingView extends TextView implements UserListener {
    private SkinConfigService mSkinConfigService;
    private Resources mResources;
    /**
     * Guards init, so attaching again does not rebuild the font, click handler or colours.
     */
    private boolean mInitialized;

    public ClassicGreetingView(final Context context,
                               final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init must come first, because updateGreetingView reads mResources and
        // mSkinConfigService, which init fills.
        init();
        updateGreetingView();
        User.addUserListener(this);
    }

    private void init() {
        if (!mInitialized) {
            mInitialized = true;
            mResources = getContext().getResources();
            mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);

            final Optional<Typeface> emberLightItalicFont =
                    FontUtils.getAmazonEmberLightItalicFont();
            // Falls back to the default typeface in italic style when the Ember light italic font
            // is unavailable.
            if (emberLightItalicFont.isPresent()) {
                setTypeface(emberLightItalicFont.get());
            } else {
                setTypeface(null, Typeface.ITALIC);
            }

            setOnClickListener(v -> {
                if (getContext() instanceof AmazonActivity) {
                    SkinConfigHelper.deactivateStickyMode();
                    final AmazonActivity parentActivity = (AmazonActivity) getContext();
                    AppChromeNexusMetricEvent metric = new AppChromeNexusMetricEvent();
                    metric.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.MAIN_MENU
                            .name());
                    // The account check runs at click time, so the same view switches between the
                    // profile and sign-in paths as the user signs in or out.
                    if (SSOUtil.hasAmazonAccount()) {
                        navigateToProfilePage(parentActivity);
                        AppChromeMetricsLogger.getInstance().logRefMarker("nav_m_profile", parentActivity
                                .getContentType(), true);
                        metric.putStringMetric(AppNavEventField.ITEM_ID, "greeting");
                        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(metric);
                    } else {
                        // Sign-in starts only after the drawer has closed, matching the profile
                        // path.
                        parentActivity.closeDrawerAndExecute(false, () -> {
                            SSOUtil.getCurrentIdentityType().handleSSOLogin(parentActivity, true, false, false, "gno");
                        });
                        AppChromeMetricsLogger.getInstance().logRefMarker("nav_m_si", parentActivity
                                .getContentType(), true);
                        // Each path logs its own ref marker and item id ("greeting" or "si") under
                        // the MAIN_MENU category.
                        metric.putStringMetric(AppNavEventField.ITEM_ID, "si");
                        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(metric);
                    }
                }
            });
            setTextColor(mResources.getColor(mSkinConfigService.getSkinConfig().getAppBarTextColor()));
            setBackgroundResource(mSkinConfigService.getSkinConfig().getMenuHeaderBackgroundId());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        User.removeUserListener(this);
    }

    @Override
    public void userUpdated(final User user) {
        updateGreetingView();
    }

    @Override
    public void userSignedIn(final User user) {
        updateGreetingView();
    }

    @Override
    public void userSignedOut() {
        updateGreetingView();
    }

    private void updateGreetingView() {
        String greetingString;
        // Picks the text in order. With no account it shows the sign-in string; otherwise it shows
        // the welcome with a name, or the no-name welcome when getUserNameToDisplay returns an
        // empty string.
        if (!SSOUtil.hasAmazonAccount()) {
            greetingString = mResources.getString(R.string.gno_sign_in);
        } else {
            final String userNameToDisplay = getUserNameToDisplay(User.getUser());
            greetingString = (TextUtils.isEmpty(userNameToDisplay))
                    ? mResources.getString(R.string.gno_welcome_user_noname)
                    : mResources.getString(R.string.gno_welcome_user, userNameToDisplay);

        }

        setText(greetingString);
        // Colours are re-applied on each refresh, so every user event also picks up the current
        // skin config's text colour and background.
        setTextColor(mResources.getColor(mSkinConfigService.getSkinConfig().getAppBarTextColor()));
        setBackgroundResource(mSkinConfigService.getSkinConfig().getMenuHeaderBackgroundId());
    }

    /**
     * Prefers the given name over the full name and skips blank values. For example, a given name
     * of "  " falls through to the full name; a null user or two blank names yields an empty
     * string.
     */
    private String getUserNameToDisplay(final User user) {
        if (user == null) {
            return StringUtils.EMPTY;
        } else if (StringUtils.isNotBlank(user.getGivenName())) {
            return user.getGivenName();
        } else if (StringUtils.isNotBlank(user.getFullName())) {
            return user.getFullName();
        }
        return StringUtils.EMPTY;
    }

    private void navigateToProfilePage(final AmazonActivity parentActivity) {
        parentActivity.closeDrawerAndExecute(false, () -> {
            Map<String, String> args = new HashMap<>();
            // Uses the greeting ref marker, which tells this path apart from the avatar's profile
            // navigation.
            args.put("refMarker", mResources.getString(R.string.greetings_ref_marker));
            AppNavigator.navigate(parentActivity, AppNavigator.Target.profile, args);
        });
    }

    @Override
    public final void setTypeface(final Typeface tf) {
        super.setTypeface(FontAdjustUtil.adjustTypeface(tf));
    }
}
