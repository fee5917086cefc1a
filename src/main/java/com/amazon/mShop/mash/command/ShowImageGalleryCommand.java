/*
 * Reads a start index, a title and an ordered list of image URLs from the command's JSON object.
 * On execute it builds an image gallery generator from them and pushes it onto the current
 * navigation stack. parseParameters must run before onExecute, because it is the only place the
 * three fields are set. The web page is answered asynchronously: success or an UNKNOWN failure
 * arrives from the navigation result handler. A constructor rejection becomes INVALID_ARGUMENTS
 * before any push happens.
 */
package com.amazon.mShop.mash.command;

import android.os.Bundle;

import com.amazon.mShop.details.ImageGalleryFragmentGenerator;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MASH command that shows a product's images full screen: "imageUrls" (in order), the one at "startIndex" first
 * (0 when absent), under the page's "title". The gallery is pushed on the current navigation stack; an index
 * outside the images answers INVALID_ARGUMENTS.
 */
public class ShowImageGalleryCommand extends Command implements PluginObjectAdapter {

    private int mStartIndex;
    private String mTitle;
    private String[] mImageUrls;

    @Override
    public void parseParameters(JSONObject params) throws JSONException {
        // optInt yields 0 when "startIndex" is absent or not numeric, so the gallery then starts
        // at the first image.
        mStartIndex = params.optInt("startIndex");
        // optString yields an empty string, not null, when "title" is missing.
        mTitle = params.optString("title");
        // getJSONArray throws JSONException when "imageUrls" is absent or not an array, so the
        // command fails during parsing instead of executing.
        final JSONArray imageUrls = params.getJSONArray("imageUrls");
        mImageUrls = new String[imageUrls.length()];
        // Copies the URLs in array order. An element that is not a string makes getString throw
        // JSONException.
        for (int i = 0; i < imageUrls.length(); i++) {
            mImageUrls[i] = imageUrls.getString(i);
        }
    }

    @Override
    protected void onExecute() throws CommandException {
        final ImageGalleryFragmentGenerator generator;
        // Any IllegalArgumentException from the generator becomes INVALID_ARGUMENTS carrying the
        // same message and cause, so the page receives an argument error instead of an uncaught
        // exception.
        try {
            generator = new ImageGalleryFragmentGenerator(mStartIndex, mTitle, mImageUrls);
        } catch (IllegalArgumentException e) {
            throw new CommandException(MASHError.INVALID_ARGUMENTS, e.getMessage(), e);
        }
        // The push result arrives later through the handler. onExecute returns before the page is
        // answered, and each path calls exactly one of setSuccess or setFailure.
        ShopKitProvider.getService(NavigationService.class).push(generator, NavigationStackInfo.CURRENT,
                NavigationOriginUtil.getNavigationOrigin(getAdapter().getWebView(), getClass()),
                new NavigationStateChangeResultHandler() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        getAdapter().setSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        getAdapter().setFailure(MASHError.UNKNOWN);
                    }
                });
    }
}
