/*
 * Supplies the web search fragment when the MShopWebMigrationActivity base asks for one. It reads
 * the web view URL from the saved-state bundle, wraps it in NavigationParameters, and combines it
 * with the launching intent through SearchUtils.
 */
package com.amazon.mshopsearch.search;

import android.os.Bundle;

import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;

/**
 * Migration activity to spawn web based {@link com.amazon.mshopsearch.search.MShopWebSearchMigrationFragment}.
 */
public class MShopWebSearchMigrationActivity extends MShopWebMigrationActivity {
    @Override
    public MShopWebSearchMigrationFragment createFragment(final Bundle savedInstanceState) {
        // The URL is read under the key WebConstants provides, which is the same key the web view
        // URL is saved under.
        final String url = savedInstanceState.getString(WebConstants.getWebViewUrlKey());
        return SearchUtils.createMShopWebSearchFragmentGenerator(getIntent(), NavigationParameters.get(url)).newInstance();
    }
}
