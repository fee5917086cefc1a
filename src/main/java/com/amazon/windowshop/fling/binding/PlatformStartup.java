/*
 * Connects the fling layer to the platform's user, data store, web view and image downloader. Each
 * init method looks up the FlingFragment registered under fling_fragment in the given activity,
 * and does nothing if the activity or that fragment is null. initAuth creates the user wrapper,
 * registers this object as its listener and hands the wrapper to the fragment's manager and
 * controller. Sign-in events then reach the manager through userSignedIn. The manager, user and
 * data store live in fields shared by these calls.
 */
package com.amazon.windowshop.fling.binding;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingController;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingPlatformUserWrapper;
import com.amazon.windowshop.fling.FlingUserManager;
import com.amazon.windowshop.fling.ProductImageDownloader;
import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholder;

public class PlatformStartup implements UserListener, BindingStartup 
{
    /**
     * Created in initAuth; the same wrapper goes to FlingUserManager, the manager and the
     * controller.
     */
    private FlingPlatformUserWrapper mUser;

    /**
     * Reassigned from the fragment by every init method, so it holds the manager from the latest
     * lookup.
     */
    private FlingManager mManager;

    private FlingController mController;

    /**
     * Set by setDataStore or replaced in initAuth; clearAllState does nothing while it is null.
     */
    private AndroidDataStore mDataStore;

    private ProductImageDownloader mImageDownloader;

    @Override
    public void userUpdated(User user)
    {

    }

    @Override
    public void userSignedIn(User user)
    {
        // Reached through the listener that initAuth registers, and initAuth is also where
        // mManager is assigned.
        mManager.onUserSignedIn();
    }

    @Override
    public void userSignedOut()
    {

    }

    @Override
    public void setDataStore(DataStore dataStore)
    {
        // The cast needs an AndroidDataStore; any other DataStore type throws ClassCastException
        // here.
        mDataStore = (AndroidDataStore) dataStore;
    }

    @Override
    public void initAuth(FragmentActivity fragment)
    {
        if (fragment != null)
        {
            // Whatever fragment sits under fling_fragment is cast to FlingFragment; if the lookup
            // returns null, no state is set up.
            final FlingFragment flingFragment = (FlingFragment) fragment.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
            if (flingFragment != null)
            {
                mDataStore = AndroidDataStore.getInstance(fragment);
                mUser = new FlingPlatformUserWrapper();
                FlingUserManager.getInstance().setUser(mUser);
                // With this listener in place, sign-ins on the wrapper are forwarded to the
                // manager through userSignedIn.
                mUser.addUserListener(this);
                mManager = flingFragment.getFlingManager();
                mManager.setUser(mUser);
                mController = flingFragment.getController();
                mController.setUser(mUser);
            }
        }
    }

    @Override
    public void initWebView(FragmentActivity fragment, WebView webView)
    {
        if (fragment != null && webView != null)
        {
            final FlingFragment flingFragment = (FlingFragment) fragment.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
            if (flingFragment != null)
            {
                mManager = flingFragment.getFlingManager();
                if (mManager != null)
                {
                    mManager.setWebView(webView);
                }
            }
        }
    }

    @Override
    public void initImageDownloader(FragmentActivity fragment)
    {
        if (fragment != null)
        {
            final FlingFragment flingFragment = (FlingFragment) fragment.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
            if (flingFragment != null)
            {
                Resources res = fragment.getResources();
                int width = res.getDimensionPixelSize(R.dimen.fling_biscuit_width);
                int height = res.getDimensionPixelSize(R.dimen.fling_biscuit_height);
                // Images are sized by the biscuit dimension resources, in pixels, and the
                // TrayItemPlaceholder is built from the same activity.
                mImageDownloader = new ProductImageDownloader(fragment, new TrayItemPlaceholder(fragment), width, height);
                // Pass image download information down to the general fling layer 
                mManager = flingFragment.getFlingManager();
                mManager.setImageDownloader(mImageDownloader);
            }
        }

    }

    @Override
    public void authenticateUser()
    {
        // Authentication runs on whichever BaseActivity is top-most; if there is none, the call
        // does nothing.
        BaseActivity currentActivity = BaseActivity.getTopMostBaseActivity();
        if (currentActivity != null)
        {
            currentActivity.authenticateUser(true);
        }
    }

    @Override
    public void clearAllState(Context context, String username)
    {
        if (mDataStore != null)
        {
            // Removes the username's stored entries across every locale, not just the current one.
            mDataStore.removeInAllLocales(username);
        }
    }
    
    @Override
    public DataStore getDataStore ()
    {
        // Returns null until setDataStore or initAuth has assigned a store.
        return mDataStore;
    }
}
