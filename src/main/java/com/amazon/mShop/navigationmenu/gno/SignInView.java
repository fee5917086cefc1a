package com.amazon.mShop.navigationmenu.gno;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * TextView that displays sign in. We have 3 cases: "Hello. Sign in", "Sign out <name>"
 * and "Sign out".
 *
 * The text is listening to registration (user sign in/sign out) events.
 * It will automatically update who is logged in upon receiving such notification.
 */
public class SignInView extends TextView implements UserListener {
    /**
     * This field is set before the constructor body runs, so the navigation subcomponent must
     * exist when the view is inflated.
     */
    MarketplaceResources mpres = NavigationMenuModule.getSubcomponent().getMarketplaceResources();

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            setSignInMessage();

            User.addUserListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            // This is the counterpart of the registration made in onAttachedToWindow.
            User.removeUserListener(this);
        }
    }

    /**
     * Set the sign in message depending on the authentication state.
     */
    private void setSignInMessage() {
        Resources res = getContext().getResources();
        String msg;
        if (User.isLoggedIn()) {
            String givenNameValue = User.getUser().getGivenName();
            if (TextUtils.isEmpty(givenNameValue)) {
                givenNameValue = User.getUser().getFullName();
            }
            // Starts from the plain sign-out text and switches to the named form only when a name
            // is found: the given name, otherwise the full name, otherwise no name.
            msg = mpres.getString("com.amazon.mShop.navigationmenu:string/gno_sign_out");
            if (!TextUtils.isEmpty(givenNameValue)) {
                msg = mpres.getString("com.amazon.mShop.navigationmenu:string/gno_sign_out_with_name", givenNameValue);
            }
        } else {
            msg = mpres.getString("com.amazon.mShop.navigationmenu:string/gno_sign_in_hello");
        }
        setText(msg);
    }

    /*
       Listen to different user events to update the sign in message.
     */
    @Override
    public void userUpdated(User user) {
        // Each event rebuilds the text from User's current state.
        setSignInMessage();
    }

    @Override
    public void userSignedIn(User user) {
        setSignInMessage();
    }

    @Override
    public void userSignedOut() {
        setSignInMessage();
    }
}
