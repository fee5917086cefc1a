/*
 * Contract for opening category browse pages from a URI and title, reporting the browse content
 * type, and checking for the browse fragment.
 */
package com.amazon.mshopsearch.api;

import android.content.Context;
import android.net.Uri;

import com.amazon.platform.navigation.api.state.NavigationOrigin;

public interface CategoryBrowseService {

    boolean startCategoryBrowseActivity(final Context context,
            final Uri categoryBrowseUri, final String title,
            final NavigationOrigin origin);

    String getBrowseContentType();

    boolean inCategoryBrowseFragment(final Context context);
}
