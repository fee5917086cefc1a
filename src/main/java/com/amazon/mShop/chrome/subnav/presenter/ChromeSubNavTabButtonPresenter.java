/*
 * Connects one tab button view to its model. The constructor creates the model from the tab
 * attributes, attaches itself and the model's click handler to the view, and looks up the label
 * and underline child views. While attached, it is a tab listener of the model and turns each
 * callback into a direct view change. Navigation updates are passed straight to the model, which
 * recomputes the underline.
 */
package com.amazon.mShop.chrome.subnav.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.presenter.ChromeAdaptiveWidgetPresenter;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.chrome.subnav.SubNavTabButtonAttrs;
import com.amazon.mShop.chrome.subnav.model.ChromeSubNavTabButtonModel;
import com.amazon.mShop.chrome.subnav.view.ChromeSubNavTabButtonView;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.searchscope.api.SearchScopeService;

/**
 * ChromeSubNavTabButtonPresenter is the presenter component in MVP for tab button of sub nav.
 * It creates view/model for tab buttons, sets attributes/resources it receives from model to view/model
 * All events go through presenter between view and model.
 */
public class ChromeSubNavTabButtonPresenter implements ChromeAdaptiveWidgetPresenter, ChromeSubNavTabButtonModel.ChromeSubNavTabButtonModelListener {
    private ChromeSubNavTabButtonView tabButtonView;
    private ChromeSubNavTabButtonModel tabButtonModel;

    private TextView tabButtonTextView;
    private View tabButtonUnderlineView;

    /**
     * Package-private, so tabs are created by the sub nav presenter in the same package, which
     * reads this presenter back from the view.
     */
    ChromeSubNavTabButtonPresenter(AmazonActivity activity, ChromeSubNavTabButtonView tabButtonView, SubNavTabButtonAttrs tabButtonAttrs) {
        this.tabButtonView = tabButtonView;

        tabButtonModel = new ChromeSubNavTabButtonModel(activity, tabButtonView, tabButtonAttrs);

        this.tabButtonView.setPresenter(this);
        // The click handler comes from the model, which decides navigation by the tab's sub nav
        // type.
        this.tabButtonView.setOnClickListener(tabButtonModel.getOnClickListener());

        tabButtonTextView = this.tabButtonView.findViewById(R.id.subnav_button_text);

        tabButtonUnderlineView = this.tabButtonView.findViewById(R.id.subnav_button_underline);
    }

    public ChromeWidgetModel getModel() {
        return tabButtonModel;
    }
    public void onAttachedToWindow() {
        // The model stores this presenter in its tab listener set, which is what lets the tab
        // callbacks reach it; it is registered before the model's attach step runs.
        tabButtonModel.addListener(this);
        tabButtonModel.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        // After removal the model's changes no longer reach these views.
        tabButtonModel.removeListener(this);
    }

    @Override
    public void updateWithNewNavigation(
            AmazonActivity activity,
            SearchScopeService searchScopeService,
            ChromeRootConfig rootConfig,
            ChromeNavigationContext chromeNavigationContext,
            VersionNumber versionNumber)
    {
        tabButtonModel.updateWithNavigationContext(chromeNavigationContext, versionNumber);
    }

    @Override
    public void onVisibilityUpdated(int visibility) {
        tabButtonView.setVisibility(visibility);
    }

    @Override
    public void onBackgroundUpdated(Drawable background) {
        tabButtonView.setBackground(background);
    }

    @Override
    public void onImageDrawableUpdated(Drawable image) {

    }

    @Override
    public void onButtonLabelUpdated(String buttonLabel) {
        // Each label update also forces one line, an end ellipsis, centered text and wrap-content
        // size, so a long label is cut with an ellipsis rather than wrapping.
        tabButtonTextView.setText(buttonLabel);
        tabButtonTextView.setMaxLines(1);
        tabButtonTextView.setEllipsize(TextUtils.TruncateAt.END);
        tabButtonTextView.setGravity(Gravity.CENTER);
        tabButtonTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUnderlineVisibilityUpdated(int visibility) {
        tabButtonUnderlineView.setVisibility(visibility);
    }

    @Override
    public void onMinimumWidthUpdated(int width) {
        tabButtonView.setMinimumWidth(width);
    }

    @Override
    public void onLayoutParamsUpdated(LinearLayout.LayoutParams linearLayoutParam) {
        tabButtonView.setLayoutParams(linearLayoutParam);
    }

    @Override
    public void onTextColorUpdated(String colorReference) {
        // Color.parseColor throws IllegalArgumentException for a string it does not recognize,
        // such as one not in #RRGGBB form and not a known color name; the same color is used for
        // the text and the underline.
        tabButtonTextView.setTextColor(Color.parseColor(colorReference));
        tabButtonUnderlineView.setBackgroundColor(Color.parseColor(colorReference));
    }
}
