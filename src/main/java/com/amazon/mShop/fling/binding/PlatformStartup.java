/*
 * Sets up fling sign-in handling for the host app. initAuth takes the platform DataStore, installs
 * a shared user wrapper in FlingUserManager and registers this object as that wrapper's listener.
 * When the activity hosts a fling fragment, initAuth also remembers the activity and passes the
 * fragment's manager as the de-registration listener. Sign-in events then reach that manager
 * through the remembered activity, while sign-out clears the tray state. WebView setup and state
 * clearing do nothing.
 */
package com.amazon.mShop.fling.binding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingIntegration;
import com.amazon.mShop.fling.FlingPlatformUserWrapper;
import com.amazon.mShop.fling.FlingUserManager;
import com.amazon.mShop.fling.fling.FlingStateManager;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.rio.j2me.client.persistence.DataStore;

public class PlatformStartup implements BindingStartup, UserListener {

    private static final String TAG = PlatformStartup.class.getName();
    /**
     * Static, so a single wrapper is shared by every instance and outlives any one
     * PlatformStartup.
     */
    private static final FlingPlatformUserWrapper mUser = new FlingPlatformUserWrapper();
    private DataStore mDataStore;
    /**
     * Set only by initAuth, and only when a fling fragment is present; userSignedIn depends on it.
     */
    private FragmentActivity activity;

    @Override
    public void setDataStore(DataStore dataStore) {
        mDataStore = dataStore;
    }

    /**
     * Registers this object for the user's sign-in / sign-out events.
     */
    public void initAuth(FragmentActivity activity) {
        if (activity != null) {
            // Replaces any store given earlier through setDataStore.
            mDataStore = Platform.Factory.getInstance().getDataStore();
            FlingUserManager.getInstance().setUser(mUser);

            // Register the listener to handle auth events.
            mUser.removeAllUserListeners();
            mUser.addUserListener(this);
            FlingFragment fragment = FlingIntegration.getFlingFragment(activity);
            if (fragment != null) {
                this.activity = activity;
                mUser.setUserDeRegisteredListener(FlingIntegration.getFlingFragment(activity)
                        .getFlingManager());
            }
        }
    }

    @Override
    public void initWebView(FragmentActivity activity, WebView webView) {
        // noop
    }

    @Override
    public void authenticateUser(FragmentActivity activity) {
        // A null activity only logs, since no login screen can be started without one.
        if (activity == null) {
            Log.i(TAG, "cannot launch the user authentication page");
        } else {
            SSOUtil.getCurrentIdentityType()
                    .handleSSOLogin(activity, false, false, false, "authenticate_user");
        }
    }

    @Override
    public void clearAllState(Context context, String applicationId) {
        // noop
    }

    @Override
    public DataStore getDataStore() {
        return mDataStore;
    }

    @Override
    public void userSignedIn(User user) {
        if (activity == null) {
            Log.w(TAG, "initAuth wasn't called before userSignedIn.");
        } else {
            final FlingFragment flingFragment = FlingIntegration.getFlingFragment(activity);
            if (flingFragment != null && flingFragment.getFlingManager() != null) {
                flingFragment.getFlingManager().onUserSignedIn();
            }
        }
    }

    @Override
    public void userUpdated(User user) {
        // noop
    }

    @Override
    public void userSignedOut() {
        // Runs even when initAuth never stored an activity, unlike userSignedIn.
        FlingStateManager.getInstance().clearTrayState();
    }
}
