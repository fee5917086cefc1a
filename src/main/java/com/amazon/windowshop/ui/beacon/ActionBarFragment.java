/*
 * Builds the tablet action bar (logo, menu button, search box, voice button, cart) and ties it to
 * a navigation drawer at Gravity.START whose container holds a GNOFragment. onActivityCreated
 * wires the search widget, the voice button and the click handlers, then places a fresh, detached
 * NAV GNOFragment in the drawer container. That fragment stays detached until the drawer starts
 * sliding. When the drawer closes, any action the GNO handed over runs and the fragment is swapped
 * for a new detached NAV one. Drawer and user listeners are added in onResume and removed in
 * onPause. Search query, hint and URI set before the widget exists are held in fields and applied
 * by setupSearch.
 */
package com.amazon.windowshop.ui.beacon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.shopapp.voice.tablet.TabletVoiceModule;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.prewarm.Pie;
import com.amazon.windowshop.ui.ActionBar;
import com.amazon.windowshop.ui.ActionBarSearchComponent;
import com.amazon.windowshop.ui.TypefaceFactory;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * Beacon action bar is dependent on the GNO drawer.  This fragment
 * allows for delegating between both.
 */
public class ActionBarFragment extends Fragment implements ActionBar {

    private static final String TAG = ActionBarFragment.class.getSimpleName();
    private ActionBarSearchComponent mSearchComponent;
    private DrawerLayout mDrawerLayout;
    /**
     * Action handed over by the GNO fragment through mGnoActionListener; it is kept until the
     * drawer has finished closing, then run once and cleared in onDrawerClosed.
     */
    private Runnable mGnoActionRunnable;
    /**
     * Pending values for the search widget: they hold whatever arrived while mSearchComponent was
     * still null, and setupSearch replays and clears them.
     */
    private String mSearchQuery;
    private String mSearchHint;
    private String mSearchUri;
    private RelativeLayout mSearchLayout;
    /**
     * Layout params captured once in setupSearch so resizeSearchField can put the search views
     * back after widening them; they are never modified, only copied.
     */
    private RelativeLayout.LayoutParams mDefaultSearchComponentParams;
    private RelativeLayout.LayoutParams mDefaultSearchLayoutParams;
    private TypefaceFactory mTypefaceFactory;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // dismissSearch later casts getActivity() to WindowshopBaseActivity, so a wrong host is
        // rejected here at attach time.
        if (!(activity instanceof WindowshopBaseActivity)) {
            throw new ClassCastException(ActionBarFragment.class.getSimpleName() + " can only work in " + WindowshopBaseActivity.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched here because onCreateView runs before onActivityCreated, where setupSearch needs
        // this factory for the search box typeface.
        mTypefaceFactory = ImplementationFactory.getFactory(getActivity()).getInstance(TypefaceFactory.class);
        return inflater.inflate(R.layout.action_bar, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Search and voice are set up before mDrawerLayout is assigned, so isGnoVisible() is still
        // false while setupSearch runs and its closing dismissSearch() call goes through.
        setupSearch(getView());
        setupVoiceSearch(getView());
        // The drawer is looked up in the activity's layout, not in this fragment's view, so the
        // hosting activity must supply drawer_layout.
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // Puts a detached NAV GNOFragment in the drawer container so there is something to attach
        // when the drawer first slides.
        replaceGno(GNOFragment.GNOState.NAV);
        ImageButton logoImage = (ImageButton) getView().findViewById(R.id.action_bar_logo);

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();

                // Outside HomeActivity the logo navigates home and logs a ref tag; inside it, the
                // home page is reset to its launch URL instead of starting another activity.
                if (!(activity instanceof HomeActivity)) {
                    HomeActivity.goHome(activity);
                    UrlLogger.logRefTag("ab_hm");
                } else {
                    ((HomeActivity) activity).resetToLaunchUrl();
                }
            }
        });

        View cart = getView().findViewById(R.id.action_bar_cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent oldIntent = getActivity().getIntent();
                Intent intent = CartActivity.createIntent(getActivity(), true);
                // Both the current and the new intent go to WSAppUtils so the cart intent can be
                // adjusted for full-screen mode with a way back.
                WSAppUtils.modifyIntentForFullScreenWithReturn(oldIntent, intent);
                Pie.startActivity(getActivity(), intent);

                RefMarkerObserver.logRefMarker("ab_crt");
                UrlLogger.logRefTag("ab_crt");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user listener is removed while paused, so the logo is refreshed on every resume to
        // catch sign-in or Prime changes made meanwhile.
        updateLogo();
        User.addUserListener(mUserListener);
        addDrawerListeners();

        // Close the drawer if it is visible while its GNO fragment is still detached
        if (isGnoVisible()) {
            GNOFragment gnoFragment = (GNOFragment) getFragmentManager().findFragmentById(R.id.gno_fragment_container);
           if (gnoFragment.isDetached()) {
                closeGno();
           }
        }
    }

    @Override
    public void onPause() {
        // Listeners are removed in the reverse order they were added in onResume.
        removeDrawerListeners();
        User.removeUserListener(mUserListener);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the focused or default search layout after a configuration change such as
        // rotation.
        resizeSearchField();
    }

    /**
     * Expand the search unless the GNO drawer is visible.
     *
     * @return true
     */
    @Override
    public boolean expandSearch() {
        // The ref marker is logged only when the search actually expands. The method returns true
        // even when it does nothing.
        if (mSearchComponent != null && !isGnoVisible()) {
            mSearchComponent.expandSearch(getActivity());
            RefMarkerObserver.logRefMarker("nb_sr");
        }
        return true;
    }

    /**
     * Dismiss the search box unless the GNO drawer is visible.
     */
    @Override
    public void dismissSearch() {
        if (mSearchComponent != null && !isGnoVisible()) {
            mSearchComponent.dismissSearch((WindowshopBaseActivity) getActivity());
        }
    }

    /**
     * Set the search query in the search.  If the search component is not
     * ready yet, the query is kept until it is.
     *
     * @param searchQuery the search query to keep in the search box
     */
    @Override
    public void setSearchQuery(String searchQuery) {
        // Example: setSearchQuery("shoes") before setupSearch stores "shoes". setupSearch then
        // calls setSearchQuery("shoes") again, which reaches the widget and clears the field. A
        // null query with the widget present just stores null and leaves the widget unchanged.
        if (mSearchComponent != null && searchQuery != null) {
            mSearchQuery = null;
            mSearchComponent.setQuery(searchQuery);
        } else {
            mSearchQuery = searchQuery;
        }
    }

    /**
     * Set the search hint in the search.
     *
     * @param searchHint the search hint string
     */
    @Override
    public void setSearchHint(String searchHint) {
        if (mSearchComponent != null && searchHint != null) {
            mSearchHint = null;
            mSearchComponent.setHint(searchHint);
        } else {
            mSearchHint = searchHint;
        }
    }

    /**
     * Set the search uri in the search.
     *
     * @param searchUri the search uri string
     */
    @Override
    public void setSearchUri(String searchUri) {
        if (mSearchComponent != null && searchUri != null) {
            mSearchUri = null;
            mSearchComponent.setSearchUri(searchUri);
        } else {
            mSearchUri = searchUri;
        }
    }

    @Override
    public void openGno(final GNOFragment.GNOState gnoState) {
        // Requests are ignored until the drawer has been found and while this fragment is not
        // resumed. The GNO is replaced first so the drawer opens on the requested state.
        if (mDrawerLayout != null && isResumed()) {
            replaceGno(gnoState);
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void updateActionBarLayout(long actionBarStyle) {
        // get a reference to the view
        View actionBarView = getView();
        if (actionBarView != null && getActivity() != null) {
            // check for menu (nav-red) button
            View menuButton = actionBarView.findViewById(R.id.action_bar_hamburger);
            if (menuButton != null) {
                menuButton.setVisibility(((actionBarStyle & 1L) != 0) ? View.VISIBLE : View.GONE);
            }

            // check for logo
            View logo = actionBarView.findViewById(R.id.action_bar_logo);
            if (logo != null) {
                logo.setVisibility(((actionBarStyle & 2L) != 0) ? View.VISIBLE : View.GONE);
            }

            // check for search
            View searchBar = actionBarView.findViewById(R.id.action_bar_search_layout);
            if (searchBar != null) {
                searchBar.setVisibility(((actionBarStyle & 4L) != 0) ? View.VISIBLE : View.GONE);
            }

            View voiceSearch = actionBarView.findViewById(R.id.vs_tab_nav_voice_btn);
            if (voiceSearch != null) {
                voiceSearch.setVisibility(((actionBarStyle & 8L) != 0) ? View.VISIBLE : View.GONE);
            }

            // check for cart
            View cartButton = actionBarView.findViewById(R.id.action_bar_cart);
            if (cartButton != null) {
                cartButton.setVisibility(((actionBarStyle & 0x10L) != 0) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean isGnoVisible() {
        // Visible is true as soon as the drawer is partly slid out, while canGoBack below requires
        // it to be fully open.
        return mDrawerLayout == null ? false : mDrawerLayout.isDrawerVisible(Gravity.START);
    }

    @Override
    public boolean canGoBack() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void goBack() {
        GNOFragment gnoFragment = (GNOFragment) getFragmentManager().findFragmentById(R.id.gno_fragment_container);

        // Back first walks back inside the GNO's own navigation and closes the drawer only when
        // the GNO has nowhere left to go.
        if (gnoFragment != null && gnoFragment.canGoBack()) {
            gnoFragment.goBack();
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void addDrawerListeners() {
        View hamburger = getView().findViewById(R.id.action_bar_hamburger);
        // The menu button toggles the drawer using the same visibility test, so a partly slid
        // drawer counts as open and is closed.
        hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isGnoVisible()) {
                    UrlLogger.logRefTag("gno_close_button");
                    closeGno();
                } else {
                    UrlLogger.logRefTag("gno_open_button");
                    openGno(GNOFragment.GNOState.NAV);
                }
            }
        });

        // setDrawerListener holds a single listener, so this replaces any listener set before.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            /*
             * Attach the GNO fragment as soon as the drawer starts sliding.
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Attaching on the first slide frame lets the GNO content build while the drawer
                // is still moving. The isDetached check below stops later slide frames from
                // attaching again once it is attached.
                onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Only drawers that contain the GNO container are handled here.
                if (drawerView.findViewById(R.id.gno_fragment_container) != null) {
                    GNOFragment gnoFragment = (GNOFragment) getFragmentManager().findFragmentById(R.id.gno_fragment_container);

                    if (gnoFragment.isDetached()) {
                        getFragmentManager().beginTransaction().attach(gnoFragment).commit();
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (drawerView.findViewById(R.id.gno_fragment_container) != null) {
                    // The pending GNO action runs only after the drawer is fully closed, and it is
                    // cleared so it runs once.
                    if (mGnoActionRunnable != null) {
                        mGnoActionRunnable.run();
                        mGnoActionRunnable = null;
                    }

                    // Fragment transactions committed after the host's state is saved throw an
                    // IllegalStateException, so the reset to a fresh NAV GNO happens only while
                    // resumed.
                    if (ActionBarFragment.this.isResumed()) {
                        replaceGno(GNOFragment.GNOState.NAV);
                    }
                }
            }
        });
    }

    private void removeDrawerListeners() {
        View hamburger = getView().findViewById(R.id.action_bar_hamburger);
        hamburger.setOnClickListener(null);
        // The drawer is looked up again from the activity and the field is refreshed before its
        // listener is cleared.
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(null);
    }

    private void replaceGno(final GNOFragment.GNOState gnoState) {
        // Replace and detach happen in one transaction, so the new fragment is added without its
        // view. It is attached later by the drawer listener. Each call creates a new instance, so
        // the action listener must be set again every time.
        GNOFragment gnoFragment = GNOFragment.newInstance(gnoState);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.gno_fragment_container, gnoFragment)
                .detach(gnoFragment)
                .commit();

        gnoFragment.setOnActionListener(mGnoActionListener);
    }

    private void closeGno() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Closing the drawer defers the runnable: onDrawerClosed runs it after the close animation
     * ends.
     */
    private final GNOFragment.OnActionListener mGnoActionListener = new GNOFragment.OnActionListener() {
        @Override
        public void onAction(final Runnable toBeRun) {
            mGnoActionRunnable = toBeRun;
            closeGno();
        }
    };

    /**
     * Any sign-in, sign-out or user update can change Prime status, so each callback just
     * refreshes the logo.
     */
    private final UserListener mUserListener = new UserListener() {
        @Override
        public void userUpdated(User user) {
            updateLogo();
        }

        @Override
        public void userSignedIn(User user) {
            updateLogo();
        }

        @Override
        public void userSignedOut() {
            updateLogo();
        }
    };

    /**
     * <p>
     * updateLogo() gives prime logo to user if they have subscribed for Prime.
     * </p>
     *
     */
    private void updateLogo() {
        ImageButton logoImage = (ImageButton) getView().findViewById(R.id.action_bar_logo);

        // The Prime logo is used only when a user is logged in and that user is Prime; every other
        // case, including signed out, gets the standard logo.
        if (User.isLoggedIn() && User.getUser().isPrime()) {
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_logo_prime));
        } else {
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_logo));
        }
        logoImage.refreshDrawableState();
    }

    /**
     * Setup the search component for the action bar.
     *
     * @param root the root of the fragment
     */
    private void setupSearch(final View root) {
        ViewStub searchbarPlaceholder = (ViewStub) root.findViewById(R.id.action_bar_search_view_placeholder);
        // The widget inflates its search entry into the ViewStub, so this runs once per view
        // hierarchy; the stub is gone after inflation.
        mSearchComponent = new RetailSearchActionBarWidget(getActivity(), searchbarPlaceholder);
        mSearchComponent.setup();
        // Focus changes switch the search box between its widened and default layouts.
        mSearchComponent.setSearchBoxOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                resizeSearchField();
            }
        });

        mSearchComponent.show();
        mSearchLayout = (RelativeLayout) root.findViewById(R.id.action_bar_search_layout);
        // Default params are read after show() so they reflect the inflated widget's real layout,
        // which resizeSearchField restores later.
        mDefaultSearchLayoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
        mDefaultSearchComponentParams = (RelativeLayout.LayoutParams) mSearchComponent.getLayoutParams();
        // Taps anywhere on the surrounding search layout move focus into the search box.
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchComponent.requestSearchBoxFocus();
            }
        });

        TextView searchBox = (TextView)mSearchLayout.findViewById(R.id.query_entry_autocomplete_text_view);
        if(searchBox != null){
            searchBox.setTypeface(mTypefaceFactory.getGNONormalTypeface());
        }
        // Replays values that arrived before the widget existed, then collapses the search so the
        // bar starts unexpanded.
        setSearchQuery(mSearchQuery);
        setSearchHint(mSearchHint);
        setSearchUri(mSearchUri);
        dismissSearch();
    }

    private void setupVoiceSearch(final View root) {
        try {
            // Any exception from the voice module is caught below and only logged, so a voice
            // failure never stops the action bar from being built.
            if (!TabletVoiceModule.getInstance().voiceSearchInNavEnabled()) {
                View view = root.findViewById(R.id.vs_tab_nav_voice_btn);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                // When enabled, the stub is inflated into the real button. After that the stub is
                // no longer in the hierarchy and the lookup returns null, so a second call skips
                // inflation.
                ViewStub voiceSearchButtonStub = (ViewStub) root.findViewById(R.id.vs_tab_nav_voice_btn_stub);
                if (voiceSearchButtonStub != null) {
                    voiceSearchButtonStub.inflate();
                }

                View view = root.findViewById(R.id.vs_tab_nav_voice_btn);

                if (view == null) {
                    Log.e(TAG, "Voice button not found");
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TabletVoiceModule.getInstance().openVoiceSearch(getActivity(), false);
                        }
                    });
                    view.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to setup voice search", e);
        }
    }

    /**
     * Widens the search box while it has focus, hiding the logo and menu button,
     * and restores the default layout otherwise.
     */
    private void resizeSearchField() {
        // Focused: the logo and menu button are hidden and the search views get copies of their
        // default params widened to MATCH_PARENT. Copies are used so the stored defaults stay
        // intact for the unfocused branch, which restores them and shows the hidden views.
        if (mSearchComponent.hasFocus()) {
            getView().findViewById(R.id.action_bar_logo).setVisibility(View.GONE);
            getView().findViewById(R.id.action_bar_hamburger).setVisibility(View.GONE);
            RelativeLayout.LayoutParams newSearchViewParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mDefaultSearchComponentParams);
            newSearchViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            newSearchViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mSearchComponent.setLayoutParams(newSearchViewParams);

            RelativeLayout.LayoutParams newSearchLayoutParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mDefaultSearchLayoutParams);
            newSearchLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mSearchLayout.setLayoutParams(newSearchLayoutParams);
        } else {
            getView().findViewById(R.id.action_bar_logo).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.action_bar_hamburger).setVisibility(View.VISIBLE);
            mSearchComponent.setLayoutParams(mDefaultSearchComponentParams);
            mSearchLayout.setLayoutParams(mDefaultSearchLayoutParams);
        }
    }

    @Override
    public boolean searchBoxHasFocus(){
        return mSearchComponent.hasFocus();
    }

}
