/*
 * LinearLayout that hosts the configurable search bar and forwards its window attach and detach
 * events to the presenter given through setPresenter. This lets the presenter listen to its model
 * only while the view is attached.
 */
package com.amazon.mShop.chrome.searchbar.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.actionbar.view.ChromeWidgetView;
import com.amazon.mShop.chrome.searchbar.presenter.ConfigurableSearchBarPresenter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ConfigurableSearchBarView extends LinearLayout implements ChromeWidgetView<ConfigurableSearchBarPresenter>
{
    /**
     * Null until setPresenter is called; the lifecycle callbacks skip forwarding while it is null,
     * so an attach that happens before the presenter is set is never reported to it.
     */
    private ConfigurableSearchBarPresenter configurableSearchBarPresenter;

    public ConfigurableSearchBarView(@Nonnull final Context context, @Nullable final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setPresenter(@Nonnull final ConfigurableSearchBarPresenter configurableSearchBarPresenter)
    {
        this.configurableSearchBarPresenter = configurableSearchBarPresenter;
    }

    @Override
    public ConfigurableSearchBarPresenter getPresenter()
    {
        return configurableSearchBarPresenter;
    }


    @Override
    @CallSuper
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Tell presenter that view was attached to window
        if (configurableSearchBarPresenter != null)
        {
            configurableSearchBarPresenter.onAttachedToWindow();
        }
    }

    @CallSuper
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Tell presenter that view was detached from window
        if (configurableSearchBarPresenter != null)
        {
            configurableSearchBarPresenter.onDetachedFromWindow();
        }
    }
}
