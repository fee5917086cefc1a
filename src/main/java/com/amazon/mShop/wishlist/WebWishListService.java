package com.amazon.mShop.wishlist;

import android.content.Context;
import android.content.Intent;

import com.amazon.platform.navigation.api.state.NavigationOrigin;

import java.util.Map;

import javax.annotation.Nonnull;

/*
 * Interface for launching the web wish list through the Application Chrome. 
 */
public interface WebWishListService {

    /**
     * Does the act of starting the web wish list activity.
     * @param context context used to start activity.
     * @param navigationOrigin the origin will be tagged to the new activity that will be created
     * @return true if startWishListActivity was successful, false otherwise.
     */
    boolean startWishListActivity(final Context context, @Nonnull NavigationOrigin navigationOrigin);
    
    /**
     * Does the act of starting the web wish list activity.
     * @param context context used to start activity.
     * @param clickStreamOrigin The origin value that should be set for the clickstream click for
     * opening the web wish list activity.
     * @param models dictionary of model values that get added as URL params to the wish list url
     * loaded in the new activity.
     * @param requestCode request code for startActivityForResult as wish list activity finishes.
     * @param navigationOrigin the origin will be tagged to the new activity that will be created
     * @return true if startWishListActivity was successful, false otherwise.
     */
    boolean startWishListActivity(final Context context, final String clickStreamOrigin,
            final Map<String, String> models, final int requestCode, @Nonnull NavigationOrigin navigationOrigin);
    
    /**
     * Generates a properly formatted intent containing the provided parameters.
     * @param context context used to build the intent
     * @param models values added as URL params to the wish list url
     * @param requestCode request code for the started activity
     * @return the intent starting the web wish list activity
     */
    public Intent getStartWishListActivityIntent(Context context, Map<String, String> models, int requestCode);
    
    /**
     * Returns the content type for Web Wish List
     * @return WebWishList
     */
    public String getWebWishListContentType();
    
    
}
