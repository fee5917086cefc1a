/*
 * Decides how a category browse link opens. A request whose canonical path matches its own path,
 * while a category browse screen is already showing, goes through the browse redirect check. Every
 * other request starts the category browse activity with the canonicalized URI and the web view's
 * navigation origin.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.categoryBrowse.CategoryBrowseActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.mshopsearch.api.CategoryBrowseService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Handler to open Category Browse.
 */
 public class BrowseHandler implements NavigationRequestHandler {
     /**
      * Handles category browse navigation events.
      * @param navigationRequest The request
      * @return true if handled
      */
    @Override
     public boolean handle(final NavigationRequest navigationRequest) {
         final Context context = navigationRequest.getContext();
         final Uri uri = MASHUtil.canonicalizeUri(navigationRequest.getUri(), Uri.parse("https://www.amazon.com/s/browse"), MASHUtil.getRefmarker(navigationRequest.getUri()));
         // Comparing paths shows whether canonicalization changed the path. The else branch runs
         // when it did, or when the context is not a browse screen.
         if (uri.getPath().equals(navigationRequest.getUri().getPath()) && inCategoryBrowsePage(context)) {
             if (ActivityUtils.shouldBrowseRedirect(context, navigationRequest.getUri())) {
                 return true;
             }
         } else {
             return ActivityUtils.startCategoryBrowseActivity(context, uri, NavigationOriginUtil.getNavigationOrigin(navigationRequest.getWebView(), getClass()));
         }
         // Reached only when shouldBrowseRedirect returns false, which leaves the request
         // unhandled.
         return false;
     }

     /**
      * True for the browse activity itself, or when the category browse service reports a browse
      * fragment in this context.
      */
     private boolean inCategoryBrowsePage(Context context) {
         return context instanceof CategoryBrowseActivity || ShopKitProvider.getService(CategoryBrowseService.class).inCategoryBrowseFragment(context);
     }
}
