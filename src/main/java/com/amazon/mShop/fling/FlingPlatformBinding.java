/*
 * Supplies the fling feature with platform implementations of its collaborators and ties them to
 * activity lifecycle callbacks. The constructor fills the inherited binding slots, using one
 * search listener as both mPSearch and bSearch. Create and resume attach that listener to
 * activities that support search events; resume also starts auth for fragment activities, hands
 * the current activity to the activity helpers and attaches the item-built listener, and pause
 * clears that activity again. Destroy detaches the search listener, and setActive switches the
 * reported feature state and the search listener together.
 */
package com.amazon.mShop.fling;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.mShop.fling.binding.PlatformActivityHelpers;
import com.amazon.mShop.fling.binding.PlatformDeviceType;
import com.amazon.mShop.fling.binding.PlatformMetrics;
import com.amazon.mShop.fling.binding.PlatformResources;
import com.amazon.mShop.fling.binding.PlatformSearchListener;
import com.amazon.mShop.fling.binding.PlatformStartup;
import com.amazon.mShop.fling.binding.PlatformTrayActions;
import com.amazon.mShop.fling.binding.PlatformUIViews;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.recommendations.OnProductItemBuiltObservable;
import com.amazon.mShop.search.SearchContext;

public class FlingPlatformBinding extends FlingBinding{

    /**
     * Starts false, so isFeatureEnabled reports false until setActive(true) is called.
     */
    private boolean mActive;
    private PlatformSearchListener mPSearch;
    /**
     * Called for each product item built by an observable activity, hooking its image up as a
     * recommendations view.
     */
    private OnProductItemBuiltObservable.OnItemBuiltListener itemBuiltListener = new OnProductItemBuiltObservable.OnItemBuiltListener() {
        @Override
        public void onResultItemBuilt(FragmentActivity activity, ViewGroup view, ImageView imageView, String asin) {
            FlingIntegration.hookUpRecommendationsProductView(activity, imageView, view, asin);
        }
    };

    public FlingPlatformBinding(Context ctx) {
        mPSearch = new PlatformSearchListener(ctx);

        mActive = false;

        bStartup = new PlatformStartup();
        // The startup binding takes its data store from the platform factory's shared instance.
        bStartup.setDataStore(Platform.Factory.getInstance().getDataStore());
        bMetrics = new PlatformMetrics();
        bResources = new PlatformResources();
        bTrayActions = new PlatformTrayActions();
        bSearch = mPSearch;
        bUIViews = new PlatformUIViews();
        bDeviceType = new PlatformDeviceType();
        bActivityHelpers = new PlatformActivityHelpers();
    }

    @Override
    public boolean isFeatureEnabled() {
        return mActive;
    }

    private void attachSearchListener(Activity activity) {
        if (activity instanceof SearchContext) {
            //clear old search state if exists
            mPSearch.reset();
            SearchContext sActivity = (SearchContext) activity;
            sActivity.addSearchEventListener(mPSearch);
        }
    }

    public void onActivityCreated(Activity activity) {
        attachSearchListener(activity);
    }

    public void onActivityResumed(Activity activity) {
        // Auth is started only for FragmentActivity instances; the other steps run for any
        // activity.
        if (activity instanceof FragmentActivity) {
            bStartup.initAuth((FragmentActivity) activity);
        }
        ((PlatformActivityHelpers) bActivityHelpers).setActivity(activity);
        attachSearchListener(activity);
        attachOnItemBuiltListener(activity);
    }

    public void onActivityPaused() {
        ((PlatformActivityHelpers) bActivityHelpers).setActivity(null);
    }

    private void attachOnItemBuiltListener(Activity activity) {
        if (activity instanceof OnProductItemBuiltObservable) {
            ((OnProductItemBuiltObservable) activity).addOnItemBuiltListener(itemBuiltListener);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof SearchContext) {
            SearchContext sActivity = (SearchContext)activity;
            sActivity.removeSearchEventListener(mPSearch);
        }
    }

    public void setActive(boolean active) {
        // Does nothing when the state is unchanged, so enable and disable run only on real
        // transitions.
        if (mActive != active) {
            mActive = active;

            if (mActive) {
                enable();
            } else {
                disable();
            }
        }
    }

    private void enable() {
        mPSearch.setActive(true);
    }

    private void disable() {
        mPSearch.setActive(false);
    }


}
