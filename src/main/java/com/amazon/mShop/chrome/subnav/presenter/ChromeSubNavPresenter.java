/*
 * Builds the sub nav bar. It sizes the bar view and creates its model, and for each tab attribute
 * it inflates a tab view with its own presenter. Each tab then goes into the scrollable holder,
 * the child list and the model. Navigation updates go to the bar's model first and then to each
 * tab presenter in the order the tabs were added. The presenter listens to the model only between
 * onAttachedToWindow and onDetachedFromWindow, applying visibility and background changes to the
 * bar view.
 */
package com.amazon.mShop.chrome.subnav.presenter;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.presenter.ChromeAdaptiveWidgetPresenter;
import com.amazon.mShop.chrome.actionbar.view.ChromeWidgetView;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.chrome.subnav.SubNavAttrs;
import com.amazon.mShop.chrome.subnav.SubNavTabButtonAttrs;
import com.amazon.mShop.chrome.subnav.model.ChromeSubNavModel;
import com.amazon.mShop.chrome.subnav.view.ChromeSubNavTabButtonView;
import com.amazon.mShop.chrome.subnav.view.ChromeSubNavView;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.searchscope.api.SearchScopeService;

import java.util.ArrayList;
import java.util.List;

/**
 * ChromeSubNavPresenter is the presenter component in MVP for sub nav.
 * It creates view/model for tab buttons, sets attributes/resources it receives from model
 * to view/model. All events go through presenter between view and model.
 */
public class ChromeSubNavPresenter implements ChromeWidgetModel.Listener, ChromeAdaptiveWidgetPresenter {
    private ChromeSubNavView chromeSubNavView;
    private ChromeSubNavModel chromeSubNavModel;
    private ViewGroup subNavTabButtonHolder;
    /**
     * Tab presenters in display order; addTab is the only place they are added.
     */
    private List<ChromeSubNavTabButtonPresenter> childWidgetPresenters = new ArrayList<>();

    public ChromeSubNavPresenter(final AmazonActivity activity, final ChromeSubNavView chromeSubNavView, ChromeContainerWidgetConfig containerWidgetConfig) {
        this.chromeSubNavView = chromeSubNavView;
        // Full width, with the height taken from the subnav_height dimension resource.
        this.chromeSubNavView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            activity.getResources().getDimensionPixelSize(R.dimen.subnav_height)));

        chromeSubNavModel = new ChromeSubNavModel(activity, this.chromeSubNavView, containerWidgetConfig);
        this.chromeSubNavView.setPresenter(this);

        subNavTabButtonHolder = this.chromeSubNavView.findViewById(R.id.subnav_scrollable_holder);
        updateTabButtonHolderWidth(activity);

        // Tabs are built last, after the model exists, because addTab registers each tab model
        // with it and initTabButton sets the model's visibility.
        initTabButton(activity, containerWidgetConfig);

    }
    public void onAttachedToWindow() {
        // Registers before calling the model's onAttachedToWindow, so this presenter is already a
        // listener when the model runs its attach step.
        chromeSubNavModel.addListener(this);
        chromeSubNavModel.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        chromeSubNavModel.removeListener(this);
    }

    @Override
    public void updateWithNewNavigation(
            AmazonActivity activity,
            SearchScopeService searchScopeService,
            ChromeRootConfig rootConfig,
            ChromeNavigationContext chromeNavigationContext,
            VersionNumber versionNumber)
    {
        // The bar's model is updated before the tabs; each tab then recomputes its own underline.
        chromeSubNavModel.updateWithNavigationContext(chromeNavigationContext, versionNumber);
        for (ChromeAdaptiveWidgetPresenter chromeSubNavTabButtonPresenter : childWidgetPresenters) {
            chromeSubNavTabButtonPresenter.updateWithNewNavigation(activity, searchScopeService, rootConfig, chromeNavigationContext, versionNumber);
        }
    }

    @Override
    public void onVisibilityUpdated(int visibility) {
        chromeSubNavView.setVisibility(visibility);
    }

    @Override
    public void onBackgroundUpdated(Drawable background) {
        chromeSubNavView.setBackground(background);
    }

    @Override
    public void onImageDrawableUpdated(Drawable image) {

    }

    private void initTabButton(AmazonActivity activity, ChromeContainerWidgetConfig containerWidgetConfig) {
        // A null config, or container attributes of another type, creates no tabs, which leaves
        // the bar hidden below.
        if (containerWidgetConfig != null && containerWidgetConfig.getContainerAttrs() instanceof SubNavAttrs) {
           for (SubNavTabButtonAttrs subNavTabButtonAttrs : ((SubNavAttrs)containerWidgetConfig.getContainerAttrs()).getTabButtonAttrs()) {
               ChromeSubNavTabButtonView chromeSubNavTabButtonView = (ChromeSubNavTabButtonView) View.inflate(activity, R.layout.chrome_subnav_tab_button, null);
               // The presenter registers itself on the view
               new ChromeSubNavTabButtonPresenter(activity, chromeSubNavTabButtonView, subNavTabButtonAttrs);
               // addTab reads the presenter back from the view, so the presenter created just
               // above must have called setPresenter on it.
               addTab(chromeSubNavTabButtonView);
           }
        }
        // The bar is GONE when no tab was added, for example with an empty tab list, and VISIBLE
        // otherwise.
        if (childWidgetPresenters.size() == 0) {
            chromeSubNavModel.setVisibility(View.GONE);
        } else {
            chromeSubNavModel.setVisibility(View.VISIBLE);
        }
    }

    private void addTab(ChromeWidgetView chromeSubNavTabButtonView) {
        if (chromeSubNavTabButtonView instanceof View) {
            // A view whose presenter is not a tab presenter is not added, so it never appears or
            // receives navigation updates.
            if (chromeSubNavTabButtonView.getPresenter() instanceof ChromeSubNavTabButtonPresenter) {
                ChromeSubNavTabButtonPresenter presenter = (ChromeSubNavTabButtonPresenter) chromeSubNavTabButtonView.getPresenter();
                subNavTabButtonHolder.addView((View)chromeSubNavTabButtonView);
                childWidgetPresenters.add(presenter);
                chromeSubNavModel.addChildWidgetModel(presenter.getModel());
            }
        }
    }

    private void updateTabButtonHolderWidth(AmazonActivity activity) {
        ViewGroup.LayoutParams tabButtonHolderLayoutParam = subNavTabButtonHolder.getLayoutParams();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Uses the shorter screen side so the width is the same in both orientations; a 1080 by
        // 2340 display gives 1080 whether held upright or sideways.
        tabButtonHolderLayoutParam.width = Math.min(dm.widthPixels, dm.heightPixels);

        subNavTabButtonHolder.setLayoutParams(tabButtonHolderLayoutParam);
    }
}
