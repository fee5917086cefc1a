/*
 * Prefetches remote images through a Picasso instance and records which URLs have loaded, so
 * callers can ask whether an image is ready and get a menu refresh once it is. Both public methods
 * call lazyInit first, which builds Picasso and the metrics logger on first use.
 * checkForCachedImageAndPrefetch answers from the recorded set or starts a fetch whose success
 * records the URL and asks the menu data service to update the given group. getImageDrawable loads
 * an image into a target from the main thread.
 */
package com.amazon.mShop.menu.rdc.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class ImagePrefetcherImpl implements ImagePrefetcherService {
    private Picasso mPicasso;
    /**
     * Only successful fetches add a URL, so a URL whose fetch failed is fetched again on the next
     * call.
     */
    private Set<String> mCachedImageUrls = new HashSet<>();
    private AppChromeMetricsLogger mMetricsService;

    private void lazyInit() {
        // A non-null Picasso marks initialization as done; the metrics logger is set in the same
        // pass, so the error callback can rely on it.
        if (mPicasso != null) {
            return;
        }
        Context applicationContext = (Context) Platform.Factory.getInstance().getApplicationContext();
        mMetricsService = AppChromeMetricsLogger.getInstance();
        mPicasso = new Picasso.Builder(applicationContext).build();
    }

    /**
     * @param url
     * @return true if it's in cache; otherwise, it starts to prefetch and returns false.
     */
    @Override
    public boolean checkForCachedImageAndPrefetch(final String url, final String groupName) {
        lazyInit();

        if(mCachedImageUrls.contains(url)) return true;

        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                mCachedImageUrls.add(url);
                // Notify menu service to update menu
                MenuDataService menuService = ShopKitProvider.getService(MenuDataService.class);
                menuService.requestMenuUpdate(groupName);
            }

            @Override
            public void onError() {
                mMetricsService.logRefMarker("anm_item_imagep_f");
            }
        };

        // fetch() downloads into Picasso's cache without a target. The method returns false at
        // once, and repeated calls before success each start another fetch.
        mPicasso.load(Uri.parse(url)).fetch(callback);
        return false;
    }

    @Override
    public void getImageDrawable(final String url, final Target target){
        lazyInit();
        // Schedule the Picasso load on the main thread
        Handler mainThread = new Handler(Looper.getMainLooper());
        final Runnable loadPicassoImage = new Runnable() {
            @Override
            public void run() {
                mPicasso.load(Uri.parse(url)).into(target);
            }
        };
        // Picasso's into() must run on the main thread, so the load is posted there and this
        // method may be called from any thread.
        mainThread.post(loadPicassoImage);
    }

}
