/*
 * A text view that shows either a greeting inviting sign-in or a sign-out label, and keeps that
 * text in step with the signed-in user. When attached to a window it writes the text once and
 * registers itself with User as a listener. When detached it unregisters, so it gets user events
 * only while attached. All three callbacks ignore their arguments and rebuild the text from User's
 * current static state.
 */
package com.amazon.windowshop.ui.beacon;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.windowshop.R;

public class SignInView extends TextView
    implements UserListener
{
    public SignInView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Edit mode is the layout preview, where User is not consulted. The text is set before
        // registering so it is right even if no user event ever arrives.
        if (!isInEditMode()) {
            setSignInMessage();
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

    private void setSignInMessage() {
        final Resources res = getContext().getResources();
        final String msg;
        // A signed-in user whose given name is null or empty gets the plain sign_out string. A
        // name such as Ann is formatted into sign_out_with_name instead.
        if (User.isLoggedIn()) {
            final String userName = User.getUser().getGivenName();
            if (TextUtils.isEmpty(userName)) {
                msg = res.getString(R.string.sign_out);
            } else {
                msg = res.getString(R.string.sign_out_with_name, userName);
            }
        } else {
            msg = res.getString(R.string.sign_in_hello);
        }

        setText(msg);
    }

    @Override
    public void userUpdated(final User user) {
        setSignInMessage();
    }

    @Override
    public void userSignedIn(final User user) {
        setSignInMessage();
    }

    @Override
    public void userSignedOut() {
        setSignInMessage();
    }
}
