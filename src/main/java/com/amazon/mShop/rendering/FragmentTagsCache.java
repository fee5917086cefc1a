package com.amazon.mShop.rendering;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.rendering.api.R;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.listener.MarketplaceChangeListener;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache to maintain a record of {@link Fragment} tags.
 * When the cache is full, new entries are not cached and the regular navigation path is used.
 * {@link ComponentCallbacks2} is implemented for it to dispose of
 * cached fragments to trim the pressure on memory
 */
public class FragmentTagsCache implements ComponentCallbacks2 {

    /**
     * A Marketplace change listener used to reset the cache
     */
    public static final class MarketplaceChangeListenerImpl implements MarketplaceChangeListener {

        @Override
        public void onMarketplaceSwitching(Marketplace marketplace, Locale locale,
                                           Marketplace marketplace1, Locale locale1, Intent intent) {
            //do nothing
        }

        @Override
        public void onMarketplaceSwitched(Marketplace marketplace, Locale locale,
                                          Marketplace marketplace1, Locale locale1, Intent intent) {
            Log.d("JumpStart", "Marketplace switched, clear cache");
            FragmentTagsCache.getInstance().clear();
        }
    }

    /**
     * A user listener used to reset the cache
     */
    public static final class UserListenerImpl implements UserListener {
        @Override
        public void userSignedIn(User user) {
            Log.d("JumpStart", "userSignedIn, clear cache");
            FragmentTagsCache.getInstance().clear();
        }

        @Override
        public void userSignedOut() {
            Log.d("JumpStart", "userSignedOut, clear cache");
            FragmentTagsCache.getInstance().clear();
        }

        @Override
        public void userUpdated(User user) {
            Log.d("JumpStart", "userUpdated, clear cache");
            FragmentTagsCache.getInstance().clear();
        }
    }

    public static final class ActivityLifeCycleListener extends NoOpActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d("JumpStart", "Activity Destroyed, clear cache, activity: " + activity.getClass().getSimpleName());
            // Entries are keyed by activity class name, so destroying one instance drops the tags
            // of every instance of that activity class.
            FragmentTagsCache.getInstance().mCachedFragmentsTags.remove(activity.getClass().getName());
        }
    }

    /**
     * Equality and hash use only the tag, so the same tag is held once per set whatever activity
     * it came with. The activity is held weakly so the cache does not keep it alive.
     */
    static class CacheData  {
        private WeakReference<FragmentActivity> mActivity;
        private String mTag;

        CacheData(WeakReference<FragmentActivity> activity, String tag) {
            mActivity = activity;
            mTag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheData cacheData = (CacheData) o;
            return mTag.equals(cacheData.mTag);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mTag);
        }
    }

    private static final String TAG = FragmentTagsCache.class.getSimpleName();

    /**
     * The instance is created on first getInstance, with thread safety from class initialization.
     * ContextService must give an app context by then.
     */
    private interface Holder {
        FragmentTagsCache INSTANCE = new FragmentTagsCache(
                ShopKitProvider.getService(ContextService.class).getAppContext());
    }

    private final int mMaxCacheSize;
    /**
     * Activity class name, then generator class name, then tags in insertion order. The maps are
     * concurrent and the sets synchronized.
     */
    private Map<String, Map<String, Set<CacheData>>> mCachedFragmentsTags =
            new ConcurrentHashMap<>();

    /**
     * Only ever set to true here. Once set, put refuses every entry for the life of this instance.
     */
    private boolean mIsRunningLowMemory;

    FragmentTagsCache(Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");
        // Registered so that onTrimMemory and onLowMemory reach this cache. It is never
        // unregistered here.
        context.registerComponentCallbacks(this);
        int maxCacheSize = MShopRenderingExperiments.getWeblabTreatmentDigit(
                Weblabs.getWeblab(R.id.JUMP_START_WEBVIEW)
                       .getTreatment());
        // A treatment digit of 0 falls back to a size of 3. Any other digit, for example 5, is
        // used as the size.
        if (maxCacheSize == 0) {
            mMaxCacheSize = 3;
        } else {
            mMaxCacheSize = maxCacheSize;
        }
        Log.d("JumpStart", "FragmentTagsCache constructor, mMaxCacheSize:" + mMaxCacheSize);
    }

    public static FragmentTagsCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return Max cache size set by Weblab
     */
    public int getMaxCacheSize() {
        return mMaxCacheSize;
    }

    /**
     * returns a tag from cache if present, if present
     * the tag returned will be removed
     *
     * @param activity          Current activity
     * @param fragmentGenerator which is responsible for generating the fragment
     * @return a cached fragment tag, or null if none is present
     */
    public String getAndRemoveCachedTag(FragmentActivity activity,
                                        FragmentGenerator fragmentGenerator) {
        Preconditions.checkArgument(activity != null, "Activity can not be null");
        Preconditions.checkArgument(fragmentGenerator != null, "FragmentGenerator can not be null");

        Map<String, Set<CacheData>> activityFragmentGenerator =
                mCachedFragmentsTags.get(activity.getClass().getName());
        String fragmentTag = null;
        if (activityFragmentGenerator == null) {
            Log.d("JumpStart",
                    "No cached tag present for: " + activity.getClass().getSimpleName() + ", " + fragmentGenerator
                            .getClass()
                            .getSimpleName());
            return null;
        }

        Set<CacheData> cacheDataSet =
                activityFragmentGenerator.get(fragmentGenerator.getClass().getName());
        // Hands out the oldest tag for this activity instance and generator class, and removes it
        // so it is reused only once.
        if ((cacheDataSet != null && cacheDataSet.size() > 0)) {
            CacheData cacheData = findCacheData(cacheDataSet, activity);
            if (cacheData != null) {
                cacheDataSet.remove(cacheData);
                Log.d("JumpStart",
                        "Found cached tag for: " + activity.getClass().getSimpleName() + ", " + fragmentGenerator
                                .getClass()
                                .getSimpleName());
                return cacheData.mTag;
            }
        }

        Log.d("JumpStart",
                "No cached tag present for: " + activity.getClass().getSimpleName() + ", " + fragmentGenerator
                        .getClass()
                        .getSimpleName());
        // Always null at this point.
        return fragmentTag;
    }

    private static CacheData findCacheData(Set<CacheData> cacheDataSet, FragmentActivity activity) {
        synchronized (cacheDataSet) {
            for (CacheData cacheData : cacheDataSet) {
                if (cacheData != null && cacheData.mActivity.get() == activity) {
                    return cacheData;
                }
            }
        }
        return null;
    }

    /**
     * Put this given activity, fragmentGenerator and tag into cache
     *
     * @param activity          Current activity
     * @param fragmentGenerator which is responsible for generating the fragment
     * @param tag               the tag which is associated with this fragmentGenerator
     * @return true if operation succeeds else returns false, and the cache was not updated
     */
    boolean put(FragmentActivity activity, FragmentGenerator fragmentGenerator,
                String tag) {
        Preconditions.checkArgument(activity != null, "Activity can not be null");
        Preconditions.checkArgument(fragmentGenerator != null, "FragmentGenerator can not be null");
        Preconditions.checkArgument(!TextUtils.isEmpty(tag), "tag can not be null or empty");

        // The limit covers every activity and generator together. With a size of 3 and three tags
        // cached anywhere, the put is refused.
        if (isFull() || isRunningLowMemory()) {
            return false;
        }

        String className = activity.getClass().getName();
        Map<String, Set<CacheData>> activityFragmentGenerator = mCachedFragmentsTags.get(className);
        if (activityFragmentGenerator == null) {
            activityFragmentGenerator = new ConcurrentHashMap<>();
            mCachedFragmentsTags.put(className, activityFragmentGenerator);
        }

        String fragmentGeneratorName = fragmentGenerator.getClass().getName();
        Set<CacheData> cacheDataSet = activityFragmentGenerator.get(fragmentGeneratorName);
        if (cacheDataSet == null) {
            cacheDataSet = Collections.synchronizedSet(new LinkedHashSet<CacheData>());
            activityFragmentGenerator.put(fragmentGeneratorName, cacheDataSet);
        }

        // If an entry with the same tag already exists, the set keeps the old entry and its
        // activity, yet true is still returned.
        cacheDataSet.add(new CacheData(new WeakReference<>(activity), tag));
        return true;
    }

    /**
     * Returns whether the cache is considered to be running in memory constraints or not
     *
     * @return true, if memory constraints else returns false
     */
    boolean isRunningLowMemory() {
        return mIsRunningLowMemory;
    }

    /**
     * Returns whether the current cache size has reached the max size permitted
     *
     * @return true, if cache is full else returns false
     */
    boolean isFull() {
        // getSize walks every set on each call.
        return getSize() >= mMaxCacheSize;
    }

    /**
     * Computes current cache size by iterating over all the entries
     *
     * @return cache size
     */
    int getSize() {
        int size = 0;

        for (Map.Entry<String, Map<String, Set<CacheData>>> activityFragmentsEntry : mCachedFragmentsTags.entrySet()) {
            Map<String, Set<CacheData>> activityFragments = activityFragmentsEntry.getValue();
            if (activityFragments == null) {
                continue;
            }

            for (Map.Entry<String, Set<CacheData>> fragments : activityFragments.entrySet()) {
                Set<CacheData> tagsCache = fragments.getValue();
                if (tagsCache != null) {
                    size += tagsCache.size();
                }
            }
        }

        return size;
    }

    /**
     * Clears the cache, GC will handle the clearing of targets afterwards
     */
    void clear() {
        mCachedFragmentsTags.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onTrimMemory(int level) {
        // Every level other than UI_HIDDEN and RUNNING_MODERATE empties the cache and blocks
        // caching from then on.
        if (isMemoryEventLevelSevere(level)) {
            mIsRunningLowMemory = true;
            removeCachedFragmentsAndResetCache();
        }
    }

    @Override
    public void onLowMemory() {
        mIsRunningLowMemory = true;
        removeCachedFragmentsAndResetCache();
    }

    /**
     * Clean up the cache and Cached {@link Fragment}s as the system has reached low memory
     */
    void removeCachedFragmentsAndResetCache() {
        Log.d("JumpStart", "removeCachedFragmentsAndResetCache");
        try {
            for (Map.Entry<String, Map<String, Set<CacheData>>> activityFragmentsEntry : mCachedFragmentsTags.entrySet()) {
                Map<String, Set<CacheData>> activityFragments = activityFragmentsEntry.getValue();
                if (activityFragments == null) {
                    continue;
                }

                for (Map.Entry<String, Set<CacheData>> fragments : activityFragments.entrySet()) {
                    Set<CacheData> tagsCache = fragments.getValue();
                    if (tagsCache == null) {
                        continue;
                    }

                    for (final CacheData tag : tagsCache) {
                        removeFragment(tag);
                    }

                }
            }
        } catch (Exception e) {
            Log.w(TAG, "removeCachedFragmentsAndResetCache: Error while removing cached Fragments" + e);
        } finally {
            // Runs in finally, so the index is emptied even when a removal throws.
            clear();
        }
    }

    void removeFragment(final CacheData tag) {
        try {
            FragmentActivity activity = tag.mActivity.get();
            // A collected, destroyed or finishing activity is skipped; no transaction is run on
            // it.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

            //We use FragmentManager to find it and then remove it
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            Fragment fragment = fragmentManager.findFragmentByTag(tag.mTag);
            if (fragment != null) {
                fragmentManager
                        .beginTransaction()
                        .remove(fragment)
                        .commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.w(TAG, "removeFragment: Error while removing cached Fragments" + e);
        }
    }

    /**
     * True for all levels except TRIM_MEMORY_UI_HIDDEN and TRIM_MEMORY_RUNNING_MODERATE.
     */
    static boolean isMemoryEventLevelSevere(int level) {
        //UI hidden and moderate memory levels are not treated as severe
        return level != TRIM_MEMORY_UI_HIDDEN && level != TRIM_MEMORY_RUNNING_MODERATE;
    }
}
