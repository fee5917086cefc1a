/*
 * Hosts category browse pages. createFragment reads the web view URL from the launch extras under
 * the shared web-view URL key, wraps it in NavigationParameters and returns the fragment built by
 * CategoryBrowseFragmentGenerator.
 */
package com.amazon.mshopsearch.browse;

import android.os.Bundle;

import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;

public class CategoryBrowseMigrationActivity extends MShopWebMigrationActivity implements ContentTypeProvider {
    @Override
    public MShopWebMigrationFragment createFragment(Bundle extras) {
        final String url = extras.getString(WebConstants.getWebViewUrlKey());
        return new CategoryBrowseFragmentGenerator(NavigationParameters.get(url)).newInstance();
    }
}
