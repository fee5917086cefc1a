/*
 * A text view that shows one of two prime strings, depending on whether a signed-in user has the
 * prime flag, and refreshes it on each user event. It registers with User as a listener when
 * attached to a window and unregisters when detached, skipping both in edit mode. The callbacks
 * ignore their arguments and re-read User's static state.
 */
package com.amazon.windowshop.ui.beacon;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.windowshop.R;

public class YourPrimeView extends TextView
    implements UserListener
{

    public YourPrimeView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setYourPrimeView();
            User.addUserListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            User.removeUserListener(this);
        }
    }

    private void setYourPrimeView() {
        final Resources res = getContext().getResources();
        final String msg;

        // The && short-circuits, so getUser() is called only when someone is signed in. A
        // signed-out visitor always gets gno_try_prime.
        if (User.isLoggedIn() && User.getUser().isPrime()) {
            msg = res.getString(R.string.gno_prime);
        } else {
            msg = res.getString(R.string.gno_try_prime);
        }

        setText(msg);
    }

    @Override
    public void userUpdated(final User user) {
        setYourPrimeView();
    }

    @Override
    public void userSignedIn(final User user) {
        setYourPrimeView();
    }

    @Override
    public void userSignedOut() {
        setYourPrimeView();
    }
}
