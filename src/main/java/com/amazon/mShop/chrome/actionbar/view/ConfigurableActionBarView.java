package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.presenter.ConfigurableActionBarPresenter;

/**
 * Container view for the configurable chrome action bar. At construction, it inflates one of two
 * child layouts into itself, picked by ActionBarUtils.isCXIExperience. Afterward, it forwards
 * window attach and detach events to an optional presenter, as the other widget views do.
 */
public class ConfigurableActionBarView extends LinearLayout implements ChromeWidgetView<ConfigurableActionBarPresenter> {
    private ConfigurableActionBarPresenter configurableActionBarPresenter;

    public void setPresenter(Object o) {
        // Casts to the configurable action bar presenter type and delegates. Any other type throws
        // ClassCastException.
        setPresenter((ConfigurableActionBarPresenter) o);
    }

    public ConfigurableActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout choice is made once, per instance. The chosen layout's children are added
        // directly to this view, because it is passed as the parent to inflate. A later change in
        // the flag does not swap the layout of an existing instance.
        if (ActionBarUtils.isCXIExperience()) {
            inflate(context, R.layout.chrome_configurable_action_bar_cxi, this);
        } else {
            inflate(context, R.layout.chrome_configurable_action_bar_default, this);
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is notified after super, and only if set. The children are already present
        // from the constructor by the time this runs.
        ConfigurableActionBarPresenter presenter = this.configurableActionBarPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ConfigurableActionBarPresenter presenter = this.configurableActionBarPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ConfigurableActionBarPresenter presenter) {
        this.configurableActionBarPresenter = presenter;
    }

    public ConfigurableActionBarPresenter getPresenter() {
        return this.configurableActionBarPresenter;
    }
}
