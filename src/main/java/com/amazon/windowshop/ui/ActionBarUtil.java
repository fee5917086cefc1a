package com.amazon.windowshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cart.ActionBarCartView;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.home.HomeGridActivity;
import com.amazon.windowshop.ui.beacon.SearchWidgetTextView;

/**
 * Handles the action bar view and its inner views.
 */
public class ActionBarUtil {

    /**
     * The preferred width of the logo, in inches.
     */
    private static final float LOGO_WIDTH_INCHES = .9f;

    /**
     * The preferred width of the cart image, in inches.
     */
    private static final float CART_WIDTH_INCHES = .3f;

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private ActionBarUtil() {
        // Not instantiable.
    }

    /**
     * Initializes the action bar view.
     *
     * @param actionBarView The action bar view.
     * @param activity The parent activity of the action bar view.
     */
    public static void initializeActionBar(ViewGroup actionBarView, final Activity activity) {
        // Handle the home button click.
        actionBarView
                .findViewById(R.id.action_bar_home)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the button's context to be an Activity; any other context
                        // type throws ClassCastException on click.
                        HomeGridActivity.goHome((Activity) v.getContext());
                    }
                });

        // Handle the search field.
        SearchWidgetTextView searchWidget = (SearchWidgetTextView) actionBarView
                .findViewById(R.id.action_bar_search_field);
        searchWidget.setVisibility(View.VISIBLE);

        // The application context is used to look up the input method service, so the manager is
        // not tied to this activity's context.
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        searchWidget.setInputMethodManager(imm);

        actionBarView
                .findViewById(R.id.action_bar_cart)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CartActivity.class);
                        activity.startActivity(intent);
                    }
                });
        // This must run after the action bar is attached to the activity, because layoutActionBar
        // looks views up through the activity, not through actionBarView.
        layoutActionBar(activity);
    }

    /**
     * Dismisses the search view if it was being displayed or moving focus from the search field.
     *
     * @param activity The parent activity of the action bar view.
     */
    public static void clearSearchFocus(Activity activity) {
        // Activities that don't publish global touch events are left unchanged. Publishers must
        // contain the search field, since the result is not null-checked.
        if (activity instanceof GlobalTouchEventPublisher) {
            SearchWidgetTextView searchField = (SearchWidgetTextView) activity
                    .findViewById(R.id.action_bar_search_field);
            searchField.dismissSearch((GlobalTouchEventPublisher) activity);
        }
    }

    /**
     * Common code for onSearchRequested for all activities with applicable chrome. Shows the
     * search UI if the search field exists.
     *
     * @param activity The parent activity of the action bar view.
     */
    public static boolean onSearchRequested(Activity activity) {
        SearchWidgetTextView searchField = (SearchWidgetTextView) activity
                .findViewById(R.id.action_bar_search_field);
        if (searchField != null) {
            searchField.showSearch(activity);
        }
        // Returns false every time, even after the in-bar search UI is shown.
        return false;
    }

    /**
     * Clears the focus of the search field.
     *
     * @param activity The parent activity of the action bar view.
     */
    public static void onSaveInstanceState(Activity activity) {
        clearSearchFocus(activity);
    }

    /**
     * Clears the focus of the search field.
     *
     * @param activity The parent activity of the action bar view.
     * @param menu not used.
     */
    public static void onPrepareOptionsMenu(Menu menu, Activity activity) {
        clearSearchFocus(activity);
    }

    /**
     * Lay out the action bar. The total width of the action bar is the width of the screen in
     * portrait mode. The width of the logo and the cart image are set explicitly via their
     * preferred sizes; the search field takes the remaining width.
     *
     * @param activity The parent 'activity' in which this action bar lies.
     */
    public static void layoutActionBar(Activity activity) {
        // The portrait width is used in both orientations, so the bar keeps the same width after
        // rotation.
        int width = UIUtils.getPortraitWidth(activity);
        float density = UIUtils.getDeviceDPI(activity);
        SearchWidgetTextView searchField = (SearchWidgetTextView) activity
                .findViewById(R.id.action_bar_search_field);
        ImageButton logo = (ImageButton) activity.findViewById(R.id.action_bar_home);
        ActionBarCartView cart = (ActionBarCartView) activity.findViewById(R.id.action_bar_cart);
        ImageView cartImage = (ImageView) activity.findViewById(R.id.cart_image);
        // Android applies the max width only when adjustViewBounds is true, so it must stay set
        // for the image to shrink.
        logo.setAdjustViewBounds(true);
        // The preferred size in inches times dots per inch gives pixels; at 240 dpi the logo gets
        // (int)(240 * 0.9) = 216.
        int logoMaxWidth = (int) (density * LOGO_WIDTH_INCHES);
        logo.setMaxWidth(logoMaxWidth);
        cartImage.setAdjustViewBounds(true);
        // At 240 dpi the cart image gets (int)(240 * 0.3) = 72 pixels.
        int imageWidth = (int) (density * CART_WIDTH_INCHES);
        cartImage.setMaxWidth(imageWidth);

        // Width used by the logo, the cart image and the cart's padding.
        int spaceTakenByContainerElements =
                logoMaxWidth + imageWidth + cart.getPaddingLeft() + cart.getPaddingRight();

        // The search field gets whatever is left: with a portrait width of 480, a 216 logo, a 72
        // cart and 8 + 8 padding, it gets 176.
        searchField.setWidth(width - spaceTakenByContainerElements);
    }
}
