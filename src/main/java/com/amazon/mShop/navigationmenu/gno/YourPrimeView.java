package com.amazon.mShop.navigationmenu.gno;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * TextView that displays 'Your Prime' text or 'Try Prime' based on whether the user has a prime
 * subscription.
 * <p/>
 * The text is listening to registration (user sign in/sign out) events.
 * It will automatically update who is logged in upon receiving such notification.
 */
public class YourPrimeView extends TextView implements UserListener {

    @Inject
    Localization mLocalization;

    public YourPrimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection happens in the constructor, so mLocalization is set before the view is
        // attached.
        NavigationMenuModule.getSubcomponent().inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            setYourPrimeView();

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
     * Set the prime message depending on premium user or not.
     */
    private void setYourPrimeView() {
        Resources res = getContext().getResources();
        String msg;
        // The prime text needs both a signed-in user and isPrime. A signed-out user always sees
        // the try-prime text from marketplace resources.
        if (User.isLoggedIn() && User.getUser().isPrime()) {
            msg = res.getString(R.string.gno_prime);
        } else {
            msg = NavigationMenuModule.getSubcomponent().getMarketplaceResources()
                    .getString("com.amazon.mShop.navigationmenu:string/gno_try_prime");
        }
        setText(msg);
    }

    /*
       Listen to different user events to update the prime message.
     */
    @Override
    public void userUpdated(User user) {
        // Each event recomputes the text from User's current state.
        setYourPrimeView();
    }

    @Override
    public void userSignedIn(User user) {
        setYourPrimeView();
    }

    @Override
    public void userSignedOut() {
        setYourPrimeView();
    }
}
