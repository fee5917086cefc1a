package com.amazon.windowshop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.browse.BrowseCategories;
import com.amazon.windowshop.browse.BrowseMenuHelper;
import com.amazon.windowshop.browse.BrowseModel;
import com.amazon.windowshop.cart.ActionBarCartView;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.net.GetBrowseCategoriesFetcher;
import com.amazon.windowshop.ui.beacon.SearchWidgetTextView;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * The action bar.
 * <p>
 * Log ref markers
 * <ul>
 * <li>ab_hm Logged when the home button is clicked</li>
 * <li>nb_sr Logged by {@link #onSearchRequested(Activity)}</li>
 * <li>ab_br Logged when the browse button is clicked</li>
 * <li>ab_crt Logged when the cart is clicked</li>
 * </ul>
 *
 */
public class ActionBarView extends LinearLayout implements HttpFetcher.Subscriber<BrowseModel> {
    // Physical widths, in inches, of the logo and the cart image.
    private static final float LOGO_WIDTH_INCHES = 0.9f;
    private static final float CART_WIDTH_INCHES = 0.4f;

    private DropdownMenu mBrowseMenu;
    private DropdownMenu mMainMenu;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActionBarView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Listeners and layout are set up only for an Activity context, but the browse-categories
        // fetch below runs for every inflation.
        if (getContext() instanceof Activity) {
            initialize((Activity) getContext());
        }
        // The response builds the browse menu and reveals the browse button in
        // onHttpResponseReceived. A failed request leaves the button as the layout set it.
        new GetBrowseCategoriesFetcher("", "", this).fetch();
        super.onFinishInflate();
    }

    private void initialize(final Activity activity) {
        final ImageButton home = (ImageButton) findViewById(R.id.action_bar_home);
        // Only the home activity swaps the home button image to the logo. Other activities keep
        // the image from the layout.
        if (activity instanceof WindowshopBaseActivity
                && ((WindowshopBaseActivity) activity).isHome()) {
            home.setImageResource(R.drawable.logo_amazon);
        }
        home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned menu is kept so that onDetachedFromWindow and
                // onWindowVisibilityChanged can dismiss it.
                mMainMenu = ImplementationFactory.getFactory(
                        v.getContext()).getInstance(AmazonButtonClickManager.class)
                        .onAmazonButtonClicked(v);
                RefMarkerObserver.logRefMarker("ab_hm");
            }
        });

        SearchWidgetTextView searchWidget = (SearchWidgetTextView)
                findViewById(R.id.action_bar_search_field);
        searchWidget.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        searchWidget.setInputMethodManager(imm);
        // Each focus change re-evaluates whether the browse button is shown.
        searchWidget.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                resizeSearchField();
            }
        });

        findViewById(R.id.cart_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent oldIntent = activity.getIntent();
                Intent intent = new Intent(v.getContext(), CartActivity.class);
                // The cart intent takes settings from the current activity's intent before it is
                // started.
                WSAppUtils.modifyIntentForFullScreenWithReturn(oldIntent, intent);
                activity.startActivity(intent);
                RefMarkerObserver.logRefMarker("ab_crt");
            }
        });

        layoutActionBar(activity);
    }

    /**
     * Dynamically layout the action bar. The home logo and the cart image get fixed physical
     * widths, and the search field gets the rest of the portrait width.
     */
    private void layoutActionBar(Activity activity) {
        int portraitWidth = UIUtils.getPortraitWidth(activity);
        float dpi = UIUtils.getDeviceDPI(activity);

        SearchWidgetTextView searchField = (SearchWidgetTextView) findViewById(
            R.id.action_bar_search_field);
        ImageButton logo = (ImageButton) findViewById(R.id.action_bar_home);
        ActionBarCartView cart = (ActionBarCartView) findViewById(R.id.action_bar_cart);
        ImageView cartImage = (ImageView) findViewById(R.id.cart_image);
        logo.setAdjustViewBounds(true);
        // The casts truncate. At 160 dpi the logo is 144 px and the cart 64 px. With 10 px cart
        // padding on each side and a portrait width of 800, the search field gets 800 - 228 = 572
        // px.
        int logoWidth = (int) (LOGO_WIDTH_INCHES * dpi);
        logo.setMaxWidth(logoWidth);
        cartImage.setAdjustViewBounds(true);
        int cartWidth = (int) (CART_WIDTH_INCHES * dpi);
        cartImage.setMaxWidth(cartWidth);
        // trying to account for the padding on the cart
        int cartPadding = cart.getPaddingLeft() + cart.getPaddingRight();
        int consumedWidth = logoWidth + cartWidth + cartPadding;
        // Portrait width is used in both orientations, so this width does not change when the
        // device rotates.
        int searchFieldWidth = portraitWidth - consumedWidth;
        searchField.setWidth(searchFieldWidth);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The browse menu's position and height were computed for the old anchor location and root
        // height, so it is closed instead of left misplaced.
        if (mBrowseMenu != null && mBrowseMenu.isShowing()) {
            mBrowseMenu.dismiss();
        }
        // The orientation may have changed, which decides whether the browse button is hidden
        // while the search field has focus.
        resizeSearchField();
    }

    @Override
    public void onHttpResponseReceived(BrowseModel response,
            HttpFetcher.Params<BrowseModel> params) {
        // Without children no menu is built and the browse button keeps its layout visibility.
        // Each response with children replaces mBrowseMenu.
        BrowseCategories browseCategories = response.getBrowseChildren();
        if (browseCategories != null) {
            mBrowseMenu = new DropdownMenu(getContext());
            BrowseMenuHelper.populateDropdownMenu(response.getBrowseChildren(), getContext(),
                    mBrowseMenu);

            final View launcher = findViewById(R.id.action_bar_browse);
            launcher.setVisibility(View.VISIBLE);
            launcher.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefMarkerObserver.logRefMarker("ab_br");
                    UIUtils.closeSoftKeyboard(v);
                    // The listener outlives the menu, and mBrowseMenu is null after the view is
                    // detached.
                    if (mBrowseMenu != null) {
                        // anchor the menu below the browse button
                        mBrowseMenu.show(v);
                    }
                }
            });
        }
    }

    @Override
    public void onHttpRequestFailed(HttpFetcher.Params<BrowseModel> params) {
    }

    /**
     * Dismiss the search window, if currently displayed.
     *
     * @param activity activity holding the action bar search field
     */
    public static void clearSearchFocus(Activity activity) {
        // dismissSearch needs the publisher, so activities that don't implement it are left
        // untouched.
        if (activity instanceof GlobalTouchEventPublisher) {
            SearchWidgetTextView searchField = (SearchWidgetTextView) activity
                    .findViewById(R.id.action_bar_search_field);
            if (searchField != null) {
                searchField.dismissSearch((GlobalTouchEventPublisher) activity);
            }
        }
    }

    /**
     * Shows the action bar search of the given activity, if it has one, and logs the ref marker
     * nb_sr.
     *
     * @param activity activity holding the action bar search field
     * @return always true
     */
    public static boolean onSearchRequested(Activity activity) {

        SearchWidgetTextView searchField = (SearchWidgetTextView) activity
                .findViewById(R.id.action_bar_search_field);
        // An activity without the search field logs nothing, but the method still returns true.
        if (searchField != null) {
            searchField.showSearch(activity);
            RefMarkerObserver.logRefMarker("nb_sr");
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // References are dropped after dismissing. The browse menu only comes back with a new
        // fetch response, and the main menu with a new home click.
        if (mBrowseMenu != null) {
            mBrowseMenu.dismiss();
            mBrowseMenu = null;
        }
        if (mMainMenu != null) {
            mMainMenu.dismiss();
            mMainMenu = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only INVISIBLE closes the menus. Their references are kept so they can be shown again.
        if (visibility == View.INVISIBLE) {
            if (mBrowseMenu != null) {
                mBrowseMenu.dismiss();
            }
            if (mMainMenu != null) {
                mMainMenu.dismiss();
            }
        }
    }

    /**
     * Hides the browse button while the search field has the focus in portrait orientation, so
     * the search field can use its space, and shows it otherwise once the browse menu exists.
     */
    private void resizeSearchField() {
        SearchWidgetTextView searchField = (SearchWidgetTextView)
            findViewById(R.id.action_bar_search_field);

        // if we are in portrait mode and the search field is in focus, make the field bigger
        if (searchField.hasFocus()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.action_bar_browse).setVisibility(View.GONE);
        } else if (mBrowseMenu != null) {
            findViewById(R.id.action_bar_browse).setVisibility(View.VISIBLE);
        }
    }
}
