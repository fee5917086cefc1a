package com.amazon.mShop.chrome;

import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.searchscope.api.SearchScopeService;

/**
 * Makes the configurable chrome shown above a page: a root container view with its presenter,
 * which fills it with the bars that the config names.
 */
public final class ChromeRootContainerFactory {

    private ChromeRootContainerFactory() {
    }

    /**
     * @param config the chrome config of the page; with null, the default (empty) config is used
     * @return the root container view, whose presenter is set
     */
    public static View getTopChromeContainer(AmazonActivity activity, SearchScopeService searchScopeService,
                                             ChromeRootConfig config, ChromeNavigationContext navigationContext,
                                             VersionNumber version) {
        final ChromeRootContainerView rootView =
                (ChromeRootContainerView) View.inflate(activity, R.layout.chrome_root_container_view, null);
        new ChromeRootContainerPresenter(activity, searchScopeService,
                config != null ? config : new ChromeRootConfig(), navigationContext, version, rootView);
        return rootView;
    }
}
