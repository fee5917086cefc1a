/*
 * Provides a menu entry whose label and action both follow the sign-in state: the label is worked
 * out on each read, and a tap either signs out or starts sign-in. The builder wraps a new instance
 * so the hideable and simple builder setters can be chained, and build returns the entry typed as
 * this class.
 */
package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.sso.SSOUtil;

/**
 * The "Sign in" / "Sign out" entry of the menu: it reads and acts on the current sign-in state.
 */
public class GNODrawerItemAuthentication extends GNODrawerItemHideable {

    public GNODrawerItemAuthentication(final Context context, final String id) {
        super(context, id);
        // Set after the super constructor, which gives the simple item type, so that the entry's
        // kind is the authentication one.
        setType(Type.AUTHENTICATION);
    }

    public static GNODrawerItemAuthentication.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemAuthentication.Builder<>(new GNODrawerItemAuthentication(context, id));
    }

    /**
     * Counts as signed in only when both checks pass; either one alone counts as signed out for
     * the label.
     */
    private static boolean isSignedIn() {
        return SSOUtil.hasAmazonAccount() && User.isLoggedIn();
    }

    @Override
    public String getText() {
        return mContext.getString(isSignedIn() ? R.string.gno_menu_item_sign_out : R.string.gno_menu_item_sign_in);
    }

    /**
     * Signs out a signed-in customer; starts the sign-in flow otherwise.
     */
    @Override
    public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
        // Runs the base behaviour first: it logs the ref marker and calls the override's listener
        // or the entry's own.
        super.onClick(callingActivity, drawer);
        // With an account but no logged-in user, the tap does nothing beyond the base behaviour;
        // the sign-in flow starts only when there is no account.
        if (SSOUtil.hasAmazonAccount()) {
            if (User.isLoggedIn()) {
                SSOUtil.getCurrentIdentityType().handleSSOLogout(callingActivity);
            }
        } else {
            SSOUtil.getCurrentIdentityType().handleSSOLogin(callingActivity, true, false, false, "gno");
        }
    }

    public static class Builder<T extends GNODrawerItemAuthentication.Builder<T>> extends GNODrawerItemHideable.Builder<T> {

        protected Builder(final GNODrawerItemAuthentication item) {
            super(item);
        }

        @Override
        public GNODrawerItemAuthentication build() {
            // The cast holds for builders made by builder() above, which always wraps a new
            // instance of this class.
            return (GNODrawerItemAuthentication) mItem;
        }
    }
}
