/*
 * Implements WebWishListService by building an intent for WebWishListMigrationActivity and handing
 * it, together with a WebWishListFragmentGenerator, to the navigation service. The intent and the
 * generator each carry a wish list URL built from the same models map.
 */
package com.amazon.mShop.wishlist;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.publicurl.PublicURLActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.wishlist.service.R;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Map;

import javax.annotation.Nonnull;

/*
 * Service implementation to provide a method to navigate to the web wish list through the Application Chrome.
 */
public class WebWishListServiceImpl implements WebWishListService {


    public boolean startWishListActivity(final Context context, @Nonnull NavigationOrigin navigationOrigin) {
        // Null click stream origin and null models mean no registry ID path segment is added, and
        // -1 is passed as the request code.
        return startWishListActivity(context, null, null, -1, navigationOrigin);
    }

    public boolean startWishListActivity(final Context context, final String clickStreamOrigin,
                                         final Map<String, String> models, final int requestCode, @Nonnull NavigationOrigin navigationOrigin) {
        if (context == null) {
            // A null context or a null intent returns false without navigating; every other path
            // returns true once navigate has been called.
            return false;
        }
        final Intent intent = getStartWishListActivityIntent(context, models, requestCode);
        if (null == intent) {
            return false;
        }
        intent.putExtra("clickStreamOrigin", clickStreamOrigin);
        // The fragment is flagged as launched from a public URL exactly when the calling context
        // is a PublicURLActivity, which makes the fragment prompt for sign-in when it is created.
        WebWishListFragmentGenerator fragmentGenerator = new WebWishListFragmentGenerator(NavigationParameters.get(WebWishListFragment.createWishListUrl(models)), context instanceof PublicURLActivity);
        ShopKitProvider.getService(NavigationService.class).navigate(context, intent, fragmentGenerator, navigationOrigin, new int[]{R.id.MSHOP_WEB_ACTIVITY_MIGRATION});
        return true;
    }

    public Intent getStartWishListActivityIntent(Context context, Map<String, String> models, int requestCode) {
        // Whether an existing activity is reordered is decided by
        // ActivityUtils.shouldReorderActivity for this context.
        return ActivityUtils.getStartWebActivityIntent(context, WebWishListMigrationActivity.class,
                                                       WebWishListMigrationActivity.createWishListUrl(models), ActivityUtils.shouldReorderActivity(context), requestCode);
    }

    /**
     * Returns the content type for Web Wish List
     *
     * @return WebWishList
     */
    public String getWebWishListContentType() {
        return "WebWishList";
    }
}
