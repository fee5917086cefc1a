package com.amazon.mShop.navigationmenu.gno;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.gno.FontUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;

/**
 * TextView that displays a greeting: "Hello. Sign in" or a welcome message with the user's name.
 * The greeting is listening to registration (user sign in/sign out) events.
 * It will automatically update who is logged in upon receiving such notification.
 */
public class GreetingView extends TextView implements UserListener {
    public GreetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The light italic font is set once, at construction.
        setTypeface(FontUtils.getAmazonEmberLightItalicFont().get());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In the layout editor, no user state is read and no listener is registered.
        if (!isInEditMode()) {
            setGreetingMessage();

            // Each attach adds the listener and each detach removes it, so the registrations stay
            // balanced.
            User.addUserListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            User.removeUserListener(this);
        }
    }

    /**
     * Set the greeting message depending on the authentication state.
     */
    private void setGreetingMessage() {

        String msg = null;

        if (User.isLoggedIn()) {
            String givenNameValue = User.getUser().getGivenName();
            // Falls back to the full name when the given name is empty.
            if (TextUtils.isEmpty(givenNameValue)) {
                givenNameValue = User.getUser().getFullName();
            }
            // The signed-in text uses a local string resource, while the signed-out text comes
            // from marketplace resources.
            msg = getContext().getResources().getString(R.string.sso_welcome_user, givenNameValue);
        } else {
            msg = NavigationMenuModule.getSubcomponent().getMarketplaceResources()
                    .getString("com.amazon.mShop.navigationmenu:string/gno_sign_in_hello");
        }
        setText(msg);
    }

    /*
       Listen to different user events to update the greeting message.
     */
    @Override
    public void userUpdated(User user) {
        // All three events recompute the text from User's current state, so the argument is not
        // used.
        setGreetingMessage();
    }

    @Override
    public void userSignedIn(User user) {
        setGreetingMessage();
    }

    @Override
    public void userSignedOut() {
        setGreetingMessage();
    }
}
