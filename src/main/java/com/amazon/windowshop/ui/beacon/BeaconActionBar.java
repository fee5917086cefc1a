/*
 * Builds the top bar of a BaseActivity: a logo that returns home, a menu button that toggles the
 * GNO menu, a search field, optional voice search and a cart button. onFinishInflate wires the
 * children once, picks the search widget by experiment path and saves its default layout params.
 * resizeSearchField later swaps between those saved params and full-width copies as search focus
 * changes. onAttachedToWindow adds a swipe handler that opens or closes GNO from horizontal drags
 * below the bar. User events switch the logo artwork, and the ActionBar methods delegate to the
 * same search view and GNO calls.
 */
package com.amazon.windowshop.ui.beacon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.shopapp.voice.tablet.TabletVoiceModule;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.fling.widget.InterceptHandler;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.ui.ActionBar;
import com.amazon.windowshop.ui.ActionBarInterface;
import com.amazon.windowshop.ui.ActionBarSearchComponentInterface;
import com.amazon.windowshop.ui.GlobalTouchEventPublisher;
import com.amazon.windowshop.util.WSAppUtils;

import java.util.Calendar;

/**
 * Beacon Action bar provides a search box, the logo and a cart button.
 */
public class BeaconActionBar extends RelativeLayout implements UserListener, ActionBarInterface, ActionBar {

    private static final String TAG = BeaconActionBar.class.getSimpleName();
    private ImageButton mLogoButton;
    private ActionBarSearchComponentInterface mSearchView;
    private BaseActivity mActivity;
    private RelativeLayout mSearchLayout;
    /**
     * These layout params are captured once after inflation, and resizeSearchField restores them
     * when search loses focus. They must stay the original objects, never the expanded copies.
     */
    private RelativeLayout.LayoutParams mDefaultSearchViewParams, mDefaultSearchLayoutParams;

    private View.OnClickListener mVoiceSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Voice search opens only when the clicked view's context is an Activity. Any
                // exception from the voice module is logged instead of propagating out of the
                // click.
                if ((null == v) || !(v.getContext() instanceof Activity)) {
                    Log.e(TAG, "Invalid context");
                } else {
                    TabletVoiceModule.getInstance().openVoiceSearch((Activity) v.getContext(), false);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    public BeaconActionBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The bar registers for user changes at construction. onAttachedToWindow registers again,
        // and onDetachedFromWindow removes the listener.
        User.addUserListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public BeaconActionBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        User.addUserListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public BeaconActionBar(final Context context) {
        super(context);
        User.addUserListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Edit mode, as in a layout preview, skips all wiring, since that wiring needs a real
        // BaseActivity and the User model.
        if (!this.isInEditMode()) {
            if (!(getContext() instanceof BaseActivity)) {
                // The cast to BaseActivity below depends on this check; a bar inflated in any
                // other context fails here.
                throw new IllegalStateException("ActionBarView can only be used on an Activity.");
            }
            mActivity = (BaseActivity)getContext();

            mLogoButton = (ImageButton)findViewById(R.id.action_bar_logo);

            // Logo choice at inflate time: prime users get the prime artwork. For the ZH_CN
            // locale, the anniversary artwork is applied second, so in its one matching year it
            // replaces the prime logo.
            if (User.isLoggedIn() && User.getUser().isPrime()) {
                mLogoButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.action_bar_logo_prime));
            }
            if (WindowshopLocale.getCurrent() == AppLocale.ZH_CN) {
                final Calendar calendar = Calendar.getInstance();
                if (calendar.get(Calendar.YEAR) == 2014) {
                    mLogoButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.action_bar_logo_cn_anniversary));
                }
            }

            mLogoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // If the GNO menu is open, it is closed first and the home intent is started
                    // afterwards; otherwise home opens directly.
                    if (GNOFragment.isOpen(mActivity)) {
                        GNOFragment.closeThenStartIntent(mActivity, HomeActivity.getHomeIntent(mActivity, null));
                    } else {
                        HomeActivity.goHome(mActivity);
                    }
                }
            });

            final ViewStub searchbarPlaceholder = (ViewStub)findViewById(R.id.action_bar_search_view_placeholder);

            // Experiment path T1 builds the retail search widget around the stub. Every other path
            // inflates the beacon search box layout into the stub. Either way, mSearchView is set
            // before setup and show run.
            if (FeatureController.Experiment.Search_Windowshop_Parity.getPath() == FeatureController.Path.T1) {
                mSearchView = new RetailSearchActionBarWidget(getContext(), searchbarPlaceholder);
            } else {
                searchbarPlaceholder.setLayoutResource(R.layout.action_bar_beacon_search_box);
                mSearchView = (ActionBarSearchComponentInterface)searchbarPlaceholder.inflate();
            }

            mSearchView.setup();

            // Focus changes resize the search field. resizeSearchField depends on the default
            // params captured just below.
            mSearchView.setSearchBoxOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    resizeSearchField();
                }
            });
            mSearchView.show();
            mSearchLayout = (RelativeLayout) findViewById(R.id.action_bar_search_layout);
            // These params are captured after show, from the views as inflated, and are the
            // baseline restored whenever search loses focus.
            mDefaultSearchLayoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
            mDefaultSearchViewParams = (RelativeLayout.LayoutParams) mSearchView.getLayoutParams();
            // Tapping anywhere in the search area moves focus into the search box.
            mSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mSearchView.requestSearchBoxFocus();
                }
            });

            setupVoiceSearch();

            final View cartImage = findViewById(R.id.cart_image);
            cartImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // WSAppUtils adjusts the new cart intent using the current activity's intent
                    // before launch. The ref marker is logged after startActivity returns.
                    final Intent oldIntent = mActivity.getIntent();
                    Intent intent = new Intent(view.getContext(), CartActivity.class);
                    WSAppUtils.modifyIntentForFullScreenWithReturn(oldIntent, intent);
                    mActivity.startActivity(intent);
                    RefMarkerObserver.logRefMarker("ab_crt");
                }
            });

            // remove title from view for accessibility
            this.setContentDescription("\u00a0");

            // This runs last because it needs mSearchView. It does nothing unless the activity
            // implements GlobalTouchEventPublisher.
            dismissSearch(mActivity);
        }
    }

    /**
     * This runs at inflate and again each time the window gains focus, so it must tolerate
     * repeats. After the first inflate, the ViewStub is removed from the hierarchy and
     * findViewById returns null for it. The already inflated button is then found and rewired.
     */
    private void setupVoiceSearch() {
        try {
            // With voice search disabled, an already inflated button is hidden; if the button was
            // never inflated, the stub stays as it is.
            if (!TabletVoiceModule.getInstance().voiceSearchInNavEnabled()) {
                final View stubbedView = findViewById(R.id.vs_tab_nav_voice_btn);
                if (stubbedView != null) {
                    stubbedView.setVisibility(GONE);
                }
            } else {
                final ViewStub stub = (ViewStub) findViewById(R.id.vs_tab_nav_voice_btn_stub);
                if (stub != null) {
                    stub.inflate();
                }

                final View voiceSearchView = findViewById(R.id.vs_tab_nav_voice_btn);
                if (null == voiceSearchView) {
                    Log.e(TAG, "Voice button not found");
                } else {
                    voiceSearchView.setOnClickListener(mVoiceSearchClickListener);
                    voiceSearchView.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure, including one from the voice module, is logged so that bar setup
            // continues.
            Log.e(TAG, "Failed to setup voice search", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        User.addUserListener(this);
        if (!this.isInEditMode()) {
            // The menu button is wired on attach rather than in onFinishInflate; each tap toggles
            // GNO open or closed.
            findViewById(R.id.action_bar_hamburger).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    GNOFragment.toggle(mActivity);
                }
            });

            final SharedInterceptRelativeLayout layout = (SharedInterceptRelativeLayout) mActivity.findViewById(R.id.gno_intercept_layout);

            // only configure our header drag handler if we're on an activity with the gno fragment
            if (layout != null) {
                // Thresholds are read once per attach. Opening drags must start left of
                // leftSwipeThreshold. Closing drags must start right of the tier-1 menu width plus
                // large padding, which lies outside the open menu.
                final float rightSwipeThreshold = getResources().getDimension(R.dimen.gno_tier_1_width) + getResources().getDimensionPixelSize(R.dimen.gno_padding_large);
                final float leftSwipeThreshold = getResources().getDimension(R.dimen.gno_swipe_left_start);
                final float swipeThreshold = getResources().getDimension(R.dimen.gno_swipe_threshold);

                layout.addInterceptHandler(new InterceptHandler() {

                    private float mDragStartPos;

                    private boolean hasToggledFragment = false;

                    @Override
                    public boolean onInterceptTouchEvent(MotionEvent event) {
                        // The handler claims a gesture only when it starts below the action bar
                        // height and from the edge that matches the menu state. Each claim resets
                        // the toggle flag, so one gesture toggles at most once.
                        if (event.getY() > getContext().getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                                && ((GNOFragment.isOpen(mActivity) && event.getX() > rightSwipeThreshold) ||
                                !GNOFragment.isOpen(mActivity) && event.getX() < leftSwipeThreshold)) {

                            // The cast to int drops the fractional part of the start position.
                            mDragStartPos = (int) event.getX();
                            hasToggledFragment = false;
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onTouchEvent(MotionEvent event) {
                        if (!hasToggledFragment) {
                            // The menu toggles once the drag passes the threshold in the direction
                            // that fits its state. Example: threshold 50, menu closed, start 10.
                            // At x = 70 the distance is 60 > 50 and the menu opens; at x = 40 the
                            // distance is 30 and the handler keeps waiting.
                            if ((!GNOFragment.isOpen(mActivity) && event.getX() - mDragStartPos > swipeThreshold ||
                                    GNOFragment.isOpen(mActivity) && mDragStartPos - event.getX() > swipeThreshold)) {
                                GNOFragment.toggle(mActivity);
                                hasToggledFragment = true;
                            } else if (event.getActionMasked() == MotionEvent.ACTION_UP ||
                                    event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                                // A gesture that ends or is cancelled without toggling while the
                                // menu is open is handed to the GNO fragment. The cast requires
                                // gno_fragment_container to hold a GNOFragment.
                                if (GNOFragment.isOpen(mActivity)) ((GNOFragment) mActivity.getFragmentManager().findFragmentById(R.id.gno_fragment_container)).processTouchEvent(event);
                            }
                        }
                        // Returns true only after this gesture has toggled the menu.
                        return hasToggledFragment;
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the focused or default search layout after a configuration change such as
        // rotation.
        resizeSearchField();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        User.removeUserListener(this);
    }

    @Override
    public final boolean expandSearch(final Activity activity) {
        // Always returns true, and the ref marker is logged on each call.
        mSearchView.expandSearch(activity);
        RefMarkerObserver.logRefMarker("nb_sr");
        return true;
    }

    @Override
    public final void dismissSearch(final Activity activity) {
        // Activities that do not implement GlobalTouchEventPublisher get no dismissal; the call is
        // a no-op for them.
        if (activity instanceof GlobalTouchEventPublisher)
        {
            mSearchView.dismissSearch((GlobalTouchEventPublisher) activity);
        }
    }

    @Override
    public void setSearchQuery(final String query) {
        // Null or empty queries are ignored, so the existing query text stays.
        if (TextUtils.isEmpty(query)) return;
        mSearchView.setQuery(query);
    }

    private void resizeSearchField() {
        // Focused search takes the whole bar: the logo and menu hide, and both the search view and
        // its container go full width.
        if(mSearchView.hasFocus()) {
            mLogoButton.setVisibility(GONE);
            findViewById(R.id.action_bar_hamburger).setVisibility(GONE);
            // The MarginLayoutParams copy constructor keeps size and margins but drops
            // RelativeLayout rules, so CENTER_VERTICAL is added back. The saved defaults stay
            // untouched for restoring.
            final RelativeLayout.LayoutParams searchViewParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mDefaultSearchViewParams);
            searchViewParams.width = LayoutParams.MATCH_PARENT;
            searchViewParams.addRule(CENTER_VERTICAL);
            mSearchView.setLayoutParams(searchViewParams);

            final RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mDefaultSearchLayoutParams);
            searchLayoutParams.width = LayoutParams.MATCH_PARENT;
            mSearchLayout.setLayoutParams(searchLayoutParams);
        }
        else {
            mLogoButton.setVisibility(VISIBLE);
            findViewById(R.id.action_bar_hamburger).setVisibility(VISIBLE);
            // Restores the exact default objects captured at inflate.
            mSearchView.setLayoutParams(mDefaultSearchViewParams);
            mSearchLayout.setLayoutParams(mDefaultSearchLayoutParams);
        }
    }

    @Override
    public void userUpdated(final User user) {
        // Updates while signed out leave the logo unchanged. When signed in, prime wins first,
        // then the ZH_CN anniversary artwork in its year, then the standard logo. At inflate, by
        // contrast, the anniversary artwork can replace the prime logo.
        if (User.isLoggedIn()) {
            if (User.getUser().isPrime()) {
                mLogoButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.action_bar_logo_prime));
            } else if (WindowshopLocale.getCurrent() == AppLocale.ZH_CN) {
                final Calendar calendar = Calendar.getInstance();
                if (calendar.get(Calendar.YEAR) == 2014) {
                    mLogoButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.action_bar_logo_cn_anniversary));
                } else {
                    mLogoButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.action_bar_logo));
                }
            } else {
                mLogoButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.action_bar_logo));
            }

            mLogoButton.refreshDrawableState();
        }
    }

    @Override
    public void userSignedIn(final User user) {
        // Only prime users change the logo on sign-in; others keep the current artwork until
        // userUpdated runs.
        if (User.isLoggedIn() && User.getUser().isPrime()) {
            mLogoButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.action_bar_logo_prime));
            mLogoButton.refreshDrawableState();
        }
    }

    /**
     * Sign-out keeps whatever logo is showing.
     */
    @Override
    public void userSignedOut() {
    }

    public void setHint(final String hint) {
        mSearchView.setHint(hint);
    }

    // The screen's ActionBar (WindowshopBaseActivity.getShopActionBar), answered by this bar's own members.

    @Override
    public boolean expandSearch() {
        return expandSearch(mActivity);
    }

    @Override
    public void dismissSearch() {
        dismissSearch(mActivity);
    }

    @Override
    public void setSearchHint(final String hint) {
        setHint(hint);
    }

    @Override
    public boolean searchBoxHasFocus() {
        return mSearchView.hasFocus();
    }

    @Override
    public boolean isGnoVisible() {
        return GNOFragment.isOpen(mActivity);
    }

    /** Opens the GNO menu if it is closed; GNOFragment opens only at its main level (NAV). */
    @Override
    public void openGno(final GNOFragment.GNOState state) {
        if (!isGnoVisible()) {
            GNOFragment.toggle(mActivity);
        }
    }

    /** Back closes an open GNO menu. */
    @Override
    public boolean canGoBack() {
        return isGnoVisible();
    }

    @Override
    public void goBack() {
        // This toggles without checking state, so callers should ask canGoBack first; calling it
        // while GNO is closed opens the menu.
        GNOFragment.toggle(mActivity);
    }

    /** Shows the controls whose bits the layout sets: 1 menu, 2 logo, 4 search, 8 voice search, 0x10 cart. */
    @Override
    public void updateActionBarLayout(final long layout) {
        // Bit i of layout maps to controls[i]. Example: 0x15 sets bits 0, 2 and 4, which shows the
        // menu, search and cart and hides the logo and voice button. Controls not in the view
        // tree, such as a voice button that was never inflated, are skipped.
        final int[] controls = {R.id.action_bar_hamburger, R.id.action_bar_logo, R.id.action_bar_search_layout,
                R.id.vs_tab_nav_voice_btn, R.id.action_bar_cart};
        for (int i = 0; i < controls.length; i++) {
            final View control = findViewById(controls[i]);
            if (control != null) {
                control.setVisibility((layout & (1L << i)) != 0 ? VISIBLE : GONE);
            }
        }
    }

    public void setSearchUri(final String searchUri) {
        mSearchView.setSearchUri(searchUri);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            // Exceptions from the parent or from voice setup are logged rather than rethrown.
            // Regaining focus reruns setupVoiceSearch, so the button follows the module's current
            // enabled state.
            super.onWindowFocusChanged(hasWindowFocus);

            if (hasWindowFocus) {
                setupVoiceSearch();
            }
        } catch (Exception e) {
            Log.e(TAG, "onWindowFocusChanged error", e);
        }
    }
}
