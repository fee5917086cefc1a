package com.amazon.mShop.chrome.actionbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;

/**
 * {@link NoOpPageLoadListener} which updates the action bar when a web page starts loading,
 * using a new {@link MShopWebFragmentGenerator} built from the page's navigation parameters.
 */
public class ChromeActionBarPageLoadListener extends NoOpPageLoadListener {
    @Override
    public void onPageStarted(PageLoadEvent event) {
        // Events with no URL or no Activity context are ignored.
        String url = event.getUrl();
        if (url == null) {
            return;
        }

        Context context = event.getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        // A page counts as search results when the context is a SearchContext or when search
        // results are displayed.
        boolean isSearchResultsPage = (context instanceof SearchContext)
                || SearchActivityUtils.isSearchResultsDisplayed(context);

        // From Android 9 on, only search results pages are updated here.
        if (!isSearchResultsPage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }

        //create a MShopWebFragmentGenerator embedded with NavigationParameters
        //so the ActionBar could be updated for this page
        MShopWebFragmentGenerator fragmentGenerator = new MShopWebFragmentGenerator(
                NavigationParameters.get(url));
        ActionBarHelper.updateActionBar((Activity) context, fragmentGenerator.newInstance());
    }
}
