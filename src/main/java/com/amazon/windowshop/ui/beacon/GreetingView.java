package com.amazon.windowshop.ui.beacon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.windowshop.R;

/**
 * TextView that shows a greeting for the current user.
 * It listens to user changes and updates its text whenever the user is updated,
 * signs in or signs out.
 */
public class GreetingView extends TextView implements UserListener {
    /**
     * @see android.widget.TextView#TextView(android.content.Context)
     */
    public GreetingView(Context context) {
        super(context);
        // Each constructor sets the text at once, so it is correct before attach.
        setGreetingMessage();
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context, android.util.AttributeSet)
     */
    public GreetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGreetingMessage();
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context, android.util.AttributeSet, int)
     */
    public GreetingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGreetingMessage();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered only while attached. Attaching does not refresh the text, so a change made
        // while detached shows at the next callback.
        User.addUserListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // clean up to prevent memory leak
        User.removeUserListener(GreetingView.this);
        super.onDetachedFromWindow();
    }

    // set the greeting message for the current user
    private void setGreetingMessage() {
        String message;
        if (User.isLoggedIn()) {
            String name = User.getUser().getGivenName();
            if (TextUtils.isEmpty(name)) {
                name = User.getUser().getFullName();
                if (TextUtils.isEmpty(name)) {
                }
            }
            message = getContext().getResources().getString(R.string.sso_welcome_user, name);
        } else {
            message = getContext().getResources().getString(R.string.sign_in_hello);
        }
        setText(message);
    }

    @Override
    public void userUpdated(final User user) {
        // update the text whenever the user is updated
        setGreetingMessage();
    }

    @Override
    public void userSignedIn(final User user) {
        setGreetingMessage();
    }

    @Override
    public void userSignedOut() {
        setGreetingMessage();
    }
}
