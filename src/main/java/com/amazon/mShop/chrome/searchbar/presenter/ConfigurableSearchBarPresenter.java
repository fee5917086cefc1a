/*
 * Presents a search bar whose visibility and background are driven by a
 * ConfigurableSearchBarModel. When the config carries SearchBarAttrs, it also embeds an inflated
 * ChromeSearchBoxView. The constructor builds the model and wires the view back to this presenter.
 * The view's attach and detach callbacks then add and remove this presenter as the model's
 * listener. Visibility requests go to the model, while onVisibilityUpdated updates the view and
 * tells the root container to hide or restore its own search icon. Each new navigation refreshes
 * the model and forces the bar GONE on the search page.
 */
package com.amazon.mShop.chrome.searchbar.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.ChromeRootContainerPresenter;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.presenter.ChromeContainerWidgetPresenter;
import com.amazon.mShop.chrome.actionbar.presenter.ChromeSearchBoxPresenter;
import com.amazon.mShop.chrome.actionbar.view.ChromeSearchBoxView;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.chrome.searchbar.SearchBarAttrs;
import com.amazon.mShop.chrome.searchbar.model.ConfigurableSearchBarModel;
import com.amazon.mShop.chrome.searchbar.view.ConfigurableSearchBarView;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.searchscope.api.SearchScopeService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ConfigurableSearchBarPresenter implements ChromeWidgetModel.Listener, ChromeContainerWidgetPresenter
{
    private final ConfigurableSearchBarModel configurableSearchBarModel;
    private final ConfigurableSearchBarView configurableSearchBarView;
    /**
     * Stays null when setupPresenters builds no search box, either because inflation returned null
     * or because the attrs are not SearchBarAttrs; updateCategoryName checks for that.
     */
    private ChromeSearchBoxPresenter chromeSearchBoxPresenter;
    /**
     * Set in setupPresenters during construction, before the listener is registered, because
     * onVisibilityUpdated dereferences it without a null check.
     */
    private ChromeRootContainerPresenter rootContainerPresenter;


    public ConfigurableSearchBarPresenter(@Nonnull AmazonActivity amazonActivity,
                                          @Nonnull ChromeRootContainerPresenter chromeRootContainerPresenter,
                                          @Nonnull ConfigurableSearchBarView configurableSearchBarView,
                                          @Nonnull ChromeContainerWidgetConfig configurableSearchBarConfig)
    {
        this.configurableSearchBarView = configurableSearchBarView;
        this.configurableSearchBarModel = new ConfigurableSearchBarModel(amazonActivity, configurableSearchBarView, configurableSearchBarConfig);
        setupPresenters(amazonActivity, chromeRootContainerPresenter, configurableSearchBarConfig);
    }

    public void onAttachedToWindow()
    {
        // The listener is added before the model's own attach step, so callbacks the model fires
        // from onAttachedToWindow are not missed.
        configurableSearchBarModel.addListener(this);
        configurableSearchBarModel.onAttachedToWindow();
    }

    public void onDetachedFromWindow()
    {
        // Pairs with the registration in onAttachedToWindow so a detached bar stops receiving
        // model updates.
        configurableSearchBarModel.removeListener(this);
    }

    @Override
    public void onVisibilityUpdated(final int visibility)
    {
        configurableSearchBarView.setVisibility(visibility);
        // Only VISIBLE and GONE touch the root container's search icon; INVISIBLE changes the view
        // alone and leaves the icon as it was.
        if (visibility == View.VISIBLE)
        {
            rootContainerPresenter.hideSearchIconForSearchBar();
        }
        else if (visibility == View.GONE)
        {
            rootContainerPresenter.resetActionBarSearchIconVisibility();
        }
    }

    public void updateVisibility(final int visibility)
    {
        // The request goes to the model; this class sets the view's visibility only in the
        // listener callback onVisibilityUpdated.
        configurableSearchBarModel.setVisibility(visibility);
    }

    @Override
    public void updateWithNewNavigation(@Nonnull AmazonActivity amazonActivity,
                                        @Nonnull SearchScopeService searchScopeService,
                                        @Nonnull ChromeRootConfig chromeRootConfig,
                                        @Nonnull ChromeNavigationContext chromeNavigationContext,
                                        @Nonnull VersionNumber version)
    {
        configurableSearchBarModel.updateWithNavigationContext(chromeNavigationContext, version);
        // Runs after the model has taken the new context, so on the search page GONE wins over
        // whatever visibility the model chose.
        if (SearchActivityUtils.isShowingSearchPage(amazonActivity))
        {
            updateVisibility(View.GONE);
        }
    }

    @Override()
    public void onBackgroundUpdated(@Nonnull final Drawable drawable)
    {
        configurableSearchBarView.setBackground(drawable);
    }

    public void updateCategoryName(@Nullable final String categoryName)
    {
        // Null or empty names are ignored, and so is every call when no search box presenter was
        // built.
        if (!TextUtils.isEmpty(categoryName) && chromeSearchBoxPresenter != null)
        {
          chromeSearchBoxPresenter.updateCategoryName(categoryName);
        }
    }

    private void setupPresenters(@Nonnull final AmazonActivity amazonActivity,
                                 @Nonnull final ChromeRootContainerPresenter chromeRootContainerPresenter,
                                 @Nonnull final ChromeContainerWidgetConfig configurableSearchBarConfig)
    {
        configurableSearchBarView.setPresenter(this);
        rootContainerPresenter = chromeRootContainerPresenter;

        // Inflated with the application context and no parent; it is added to the bar below only
        // when the config matches.
        final ChromeSearchBoxView chromeSearchBoxView = (ChromeSearchBoxView)
                View.inflate(amazonActivity.getApplicationContext(), R.layout.chrome_search_box, null);
        // Without SearchBarAttrs there are no search box attrs to pass, so no search box is added.
        if (chromeSearchBoxView != null && configurableSearchBarConfig.getContainerAttrs() instanceof SearchBarAttrs)
        {
            chromeSearchBoxPresenter = new ChromeSearchBoxPresenter(amazonActivity,
                                       chromeSearchBoxView,
                                       ((SearchBarAttrs) configurableSearchBarConfig.getContainerAttrs()).getSearchBoxAttrs());
            configurableSearchBarView.addView(chromeSearchBoxView);
        }
    }

    @Override
    public void onImageDrawableUpdated(@Nonnull final Drawable drawable)
    {
        // no-op
    }
}
