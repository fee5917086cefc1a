package com.amazon.windowshop.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.amazon.mShop.android.web.AmazonWebView;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.control.account.OneClickListener;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.windowshop.home.HomeLauncherActivity;

/**
 * Custom WebView that handles back button presses and reloads pages
 *  after the user's sign-in or One Click state changes.
 *
 */
public class GridWebView extends AmazonWebView implements OneClickListener, UserListener, AmazonWebView.AmazonWebViewSubscriber {
    /**
     * The most recently-tracked history index
     */
    private volatile int mCurrentHistoryIndex = 0;
    
    /**
     * Store the lowest history index since the user updated (i.e. to reload after the user updates,
     *  we have to do it for anything from here on). Is initialized to -1 so we don't initialize it at 0 by 
     *  default (this would be bad because when the user signs in at the home page, when the lowest index
     *  is still 0 because we haven't loaded anything, we would then reload the entire history).
     */
    private volatile int mLowestIndexSinceUserUpdate = -1;

    /**
     * Create via inflation
     */
    public GridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create in code
     */
    public GridWebView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OneClickController.addOneClickListener(this);
        User.addUserListener(this);
        // Every registration made here is undone in onDetachedFromWindow.
        setSubscriber(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        OneClickController.removeOneClickListener(this);
        User.removeUserListener(this);
        super.clearSubscriber();
    }
    
    /**
     * Override of onKeyDown, used to handle back presses
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if it's a back press
        if(keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            // If it is, go back and return true to indicate we've handled the event
            goBack();
            // Other keys, and back presses with no history, are passed to the web view's own handling.
            return true;
        }
        
        // Otherwise let the web view handle the event
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userUpdated(User user) {
        // Do nothing for now.
    }

    @Override
    public void userSignedIn(User user) {
        // Check if it's the home page, do not set a lowest index since we don't want to reload the 
        // home page when the app first starts up and updates the user to log in.
        if (!HomeLauncherActivity.isInitialHomeLaunch()) {
            // Set the initial index to reload after a user sign in
            mLowestIndexSinceUserUpdate = mCurrentHistoryIndex;
        }
    }

    @Override
    public void userSignedOut() {
        // Set the initial index to reload after a user sign out
        mLowestIndexSinceUserUpdate = mCurrentHistoryIndex;
    }

    @Override
    public void oneClickStatusChanged(boolean isOneClick) {
        // Set the initial index to reload after a One Click change
        mLowestIndexSinceUserUpdate = mCurrentHistoryIndex;
    }

    @Override
    public void onNavigateDefault(WebView view, String url, boolean wasRedirect) {
        // Do nothing for now.
        
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        // Do nothing for now.
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Set the current history index, and reload if we need to update the view to show the result of a user's update
        mCurrentHistoryIndex = view.copyBackForwardList().getCurrentIndex();
        if (mCurrentHistoryIndex == mLowestIndexSinceUserUpdate) {
            reload();
            // Set the lowest index so that we don't reload again during another page finish 
            mLowestIndexSinceUserUpdate = mCurrentHistoryIndex - 1;
        }
        
    }

    @Override
    public void onNativeRedirect(WebView view, String url) {
        // Do nothing for now.
    }
}
