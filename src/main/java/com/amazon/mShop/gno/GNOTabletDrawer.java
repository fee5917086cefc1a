/*
 * Builds the tablet navigation drawer by inflating its own drawer layout and filling its menu
 * container with a fragment whose class is loaded by name through reflection. The class lookup
 * runs once and its result is cached in a static field shared by every instance. The fragment is
 * created right away, but it is placed into the layout only in a task run later, after checks that
 * the activity is still alive. A listener gives the drawer focus when it opens and puts the
 * fragment back in its original position when it closes.
 */
package com.amazon.mShop.gno;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.google.common.base.Optional;

public class GNOTabletDrawer extends LegacyGNODrawer {

    private static final String TAG = GNOTabletDrawer.class.getSimpleName();
    /**
     * Null means the lookup has not run yet, and absent means the class is not in the build;
     * isTabletMenuAvailableInBuild fills it in on first use.
     */
    private static Optional<? extends Class<? extends GNOTabletFragment>> sGelflingFragmentClazzOptional;

    private GNOTabletFragment mFragment;

    /**
     * Creates a new GNOTabletDrawer for the given AmazonActivity.
     * @param amazonActivity The AmazonActivity that will show the drawer.
     */
    public GNOTabletDrawer(AmazonActivity amazonActivity) {
        super(amazonActivity);
    }

    @Override
    protected void initDrawer(AmazonActivity amazonActivity) {
        mDrawer = (AmazonDrawerLayout) LayoutInflater.from(amazonActivity)
                .inflate(R.layout.gno_gelfling_drawer, null);
    }

    @Override
    protected void initMenuUI(final AmazonActivity amazonActivity) {
        // Calling get on an absent Optional throws IllegalStateException, so this needs
        // isTabletMenuAvailableInBuild to be true and the reflective instantiation to succeed.
        mFragment = getOptionalTabletGNOFragment().get();
        // The transaction is deferred, so by the time it runs the activity may have finished or
        // lost its container view; each of these states is rechecked inside the task.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                int replaceId = R.id.gno_menu_container;
                try {
                    // Activity.isDestroyed exists only from API 17, so on older versions the
                    // activity is treated as not destroyed.
                    boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                                  && amazonActivity.isDestroyed();
                    if (!amazonActivity.isFinishing() && !isDestroyed && amazonActivity.findViewById(replaceId) != null) {
                        mFragment.setArguments(Bundle.EMPTY);
                        FragmentManager fragmentManager = amazonActivity.getSupportFragmentManager();
                        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                            // commitAllowingStateLoss lets the commit go through after the
                            // activity state has been saved, where a plain commit would throw.
                            fragmentManager.beginTransaction()
                                    .replace(replaceId, mFragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                } catch (RuntimeException e) {
                    // Any runtime failure is only logged, and the menu container stays as
                    // inflated.
                    DebugUtil.Log.e(TAG, "Exception while creating new fragment", e);
                }
            }
        });

        addListener(new SimpleGNODrawerListener() {
            @Override
            public void onDrawerOpened(GNODrawer drawer) {
                // Let drawer grab the focus from the view
                mDrawer.requestFocus();
            }

            @Override
            public void onDrawerClosed(GNODrawer drawer) {
                // Resumes the menu into the original position
                resetPosition();
            }
        });
    }

    /**
     * Empty override, so no visibility adapter is set up for this drawer.
     */
    @Override
    protected void initUpdateVisibilityAdapter() {
    }

    @Override
    public void resetPosition() {
        mFragment.resetPosition();
    }

    @Override
    public void destroy() {
        // Only listeners and the configuration-change registration are released here; the fragment
        // is left to the fragment manager.
        mListeners.clear();
        mAmazonActivity.unregisterConfigChangedListener(this);
    }

    /**
     * Returns absent when the class is missing or instantiation throws one of the two caught
     * exceptions, and a fresh fragment instance otherwise.
     */
    private Optional<? extends GNOTabletFragment> getOptionalTabletGNOFragment() {
        Optional<? extends GNOTabletFragment> fragmentOptional = Optional.absent();
        if (isTabletMenuAvailableInBuild()) {
            try {
                fragmentOptional = Optional.of(sGelflingFragmentClazzOptional.get().newInstance());
            } catch (InstantiationException e) {
                DebugUtil.Log.e(TAG, "Unable to initialize GNOFragment for Gelfling menu. It shouldn't have happened.", e);
            } catch (IllegalAccessException e) {
                DebugUtil.Log.e(TAG, "Unable to access GNOFragment for Gelfling menu. It shouldn't have happened.", e);
            }
        }
        return fragmentOptional;
    }

    /**
     * On the first call the class is loaded and cast to a GNOTabletFragment subclass, so later
     * calls return the cached result without reflection; if the class is not found, every later
     * call returns false.
     */
    public static boolean isTabletMenuAvailableInBuild() {
        if (sGelflingFragmentClazzOptional == null) {
            try {
                sGelflingFragmentClazzOptional = Optional.of(Class.forName("com.amazon.mShop.navigationmenu.gno.GNOFragment").asSubclass(GNOTabletFragment.class));
            } catch (ClassNotFoundException e) {
                sGelflingFragmentClazzOptional = Optional.absent();
            }
        }
        return sGelflingFragmentClazzOptional.isPresent();
    }
}
