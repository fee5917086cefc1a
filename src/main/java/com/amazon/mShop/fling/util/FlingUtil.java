/*
 * Static helpers that decide whether fling applies to a web URL or a view, and that read the
 * pending target URI from the web activity's top fragment.
 */
package com.amazon.mShop.fling.util;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.android.details.ProductImagesView;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStack;

import java.util.regex.Pattern;

public class FlingUtil {

    /**
     * find() is used below, so a match of any of the three path fragments anywhere in the URL
     * disables fling.
     */
    private static Pattern sReviewUrlPatter = Pattern.compile("/review/|/reviews/|/aw\\/ls/");

    /**
     * @param targetUrl the url to check
     * @return true, if fling is supported for input url else return false
     */
    public static boolean isFlingSupportOnWebview(Uri targetUrl){
        // A null URL counts as supported.
        return targetUrl == null || !sReviewUrlPatter.matcher(targetUrl.toString()).find();
    }

    public static boolean isFLingSupportOnView(View view) {
        if (view instanceof ProductImagesView) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when there is no fragment stack, no top fragment, no arguments or no
     * "pendingLoad" entry; otherwise it returns that entry's target URI.
     */
    public static Uri getTargetUri(MShopWebActivity webActivity){
        Uri targetUri= null;
        FragmentStack fragmentStack = webActivity.getFragmentStack();
        if(fragmentStack!=null && fragmentStack.peekFragment()!=null){
            Bundle fragmentArguments =fragmentStack.peekFragment().getArguments();
            if(fragmentArguments!=null && fragmentArguments.getParcelable("pendingLoad")!=null){
                final NavigationParameters params = fragmentArguments.getParcelable("pendingLoad");
                targetUri = params.getTargetUri();
            }
        }
        return targetUri;
    }
}
