package com.amazon.retailsearch.android.categoryBrowse;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Inject;

public class CategoryBrowsePopup {
    @Inject
    RetailSearchAndroidPlatform platform;
}
