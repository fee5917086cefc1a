package com.amazon.mshopsearch.browse;

import android.net.Uri;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;

import javax.annotation.Nonnull;

/**
 * A fragment generator for retrieving Category Browse fragments.
 *
 * @see CategoryBrowseMigrationFragment
 */
public class CategoryBrowseFragmentGenerator extends FragmentGenerator implements ContentTypeProvider, WebFragmentGenerator {

    /**
     * Both the fragment's arguments and getUri read this same object, so they always describe the
     * same target.
     */
    private final NavigationParameters mNavigationParameters;

    /**
     * Create a fragment generator for new instances of the Category Browse fragment.
     */
    CategoryBrowseFragmentGenerator(@Nonnull NavigationParameters parameters) {
        mNavigationParameters = parameters;
    }

    @Override
    public CategoryBrowseMigrationFragment newInstance() {
        return CategoryBrowseMigrationFragment.newInstance(mNavigationParameters);
    }

    /**
     * @return The fragment's URI.
     */
    @Override
    public Uri getUri() {
        return mNavigationParameters.getTargetUri();
    }

    @Override
    public String getContentType() {
        // This literal must match the fragment's content type and the value the service compares
        // against in inCategoryBrowseFragment.
        return "category_browse";
    }
}
