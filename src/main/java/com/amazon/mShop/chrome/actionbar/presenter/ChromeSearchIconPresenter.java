/*
 * Binds a search icon view to a ChromeSearchIconModel built in the constructor and registers
 * itself as the view's presenter. While attached, it listens to the model and applies image,
 * visibility and background updates to the view. Attribute, scope, visibility and navigation
 * changes are forwarded to the model.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeSearchIconModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeSearchIconView;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.util.BitmapUtil;

public class ChromeSearchIconPresenter implements ChromeWidgetModel.Listener, ChromeAdaptiveWidgetPresenter {
    private ChromeSearchIconView searchIconView;
    private ChromeSearchIconModel searchIconModel;

    /**
     * isInSearchBox goes to the model and also decides whether this presenter installs a click
     * listener.
     */
    ChromeSearchIconPresenter(final AmazonActivity activity, ChromeSearchIconView chromeSearchIconView, boolean isInSearchBox, WidgetAttributes widgetAttributes) {
        this.searchIconView = chromeSearchIconView;
        this.searchIconModel = new ChromeSearchIconModel(activity, this.searchIconView, isInSearchBox, widgetAttributes);

        chromeSearchIconView.setPresenter(this);

        // Inside the search box, this icon gets no click listener of its own; the box installs its
        // model's listener on itself.
        if (!isInSearchBox) {
            chromeSearchIconView.setOnClickListener(searchIconModel.getOnClickListener());
        }
    }

    void updateScopedSearch(ScopedSearch scopedSearch){
        searchIconModel.updateScopedSearch(scopedSearch);
    }

    void resetVisibility(){
        searchIconModel.resetVisibility();
    }

    void hideSearchIconForSearchBar(){
        searchIconModel.hideSearchIconForSearchBar();
    }

    public ChromeWidgetModel getModel() {
        return searchIconModel;
    }

    /**
     * @param newAttrs new attributes
     */
    public void updateWithNewAttrs(WidgetAttributes newAttrs) {
        this.searchIconModel.updateWithNewWidgetAttrs(newAttrs);
        this.searchIconView.invalidate();
    }

    /**
     * Callback called when the native view is attached to the window
     * We use this timing to start listening to this model
     */
    public void onAttachedToWindow() {
        // The listener is added before the model's attach handling so callbacks it fires then are
        // received.
        searchIconModel.addListener(this);
        searchIconModel.onAttachedToWindow();
    }

    /**
     * Callback called when the native view is detached to the window
     * We use this timing to stop listening to this model
     */
    public void onDetachedFromWindow() {
        searchIconModel.removeListener(this);
    }

    @Override
    public void updateWithNewNavigation(AmazonActivity activity, SearchScopeService searchScopeService, ChromeRootConfig chromeRootConfig, ChromeNavigationContext navigationContext, final VersionNumber androidVersion) {
        // Only the navigation context and Android version are passed on; the other arguments are
        // ignored.
        searchIconModel.updateWithNavigationContext(navigationContext, androidVersion);
    }

    @Override
    public void onImageDrawableUpdated(Drawable image) {
        // The image goes to the inner ImageView, while visibility and background apply to the
        // whole icon view.
        final ImageView imageView = (ImageView) searchIconView.findViewById(R.id.chrome_action_bar_search_icon);
        BitmapUtil.setImageDrawable(imageView, image);
    }

    @Override
    public void onVisibilityUpdated(int visibility) {
        searchIconView.setVisibility(visibility);
    }

    @Override
    public void onBackgroundUpdated(Drawable drawable) {
        searchIconView.setBackground(drawable);
    }
}
