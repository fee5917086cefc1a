/*
 * Holds the search bar's state: a search icon drawable, a typeface loaded from the app's assets, a
 * touch listener that starts search, and an optional category name for the hint. It wraps the
 * voice and camera icon models taken from the shared widget map and refreshes their icons whenever
 * its own visibility changes. Search-box listeners sit weakly in their own set and receive the
 * extra icon, typeface and touch-listener values. updateResources re-sends those values, and
 * onAttachedToWindow replays them along with visibility, background and image.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.FontAdjustUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Contains data state for ChromeWidget Search Bar.
 *
 */
public class ChromeSearchBoxModel extends ChromeBaseSearchModel {
    /**
     * Weak keys, so listeners registered here need a strong reference elsewhere to keep receiving
     * updates.
     */
    private Set<SearchBoxModelListener> searchBoxModelListeners = Collections.newSetFromMap(new WeakHashMap<>());
    private ChromeCameraIconModel cameraIconModel;
    private ChromeVoiceIconModel voiceIconModel;
    private Drawable searchIconDrawable;
    private Typeface typeface;
    /**
     * Empty means no override; a non-empty value set through setCategoryName wins over any scope
     * or category title in the hint.
     */
    private String categoryName = "";
    private View.OnTouchListener textViewOnTouchListener;

    public ChromeSearchBoxModel(final AmazonActivity activity, final ViewGroup container,
                                Map<ChromeWidgetType, ChromeWidgetModel> nameWidgetMap,
                                WidgetAttributes newAttributes) {
        super(activity, container, newAttributes);
        // Search bar is a wrapper widget model which might wrap other widget models like
        // voice icon and camera icon.
        setupWidgetModels(nameWidgetMap);
        // Kept only when supplied; otherwise it stays null and updateResources skips sending a
        // search icon.
        if (newAttributes != null && newAttributes.getImageDrawable() != null) {
            searchIconDrawable = newAttributes.getImageDrawable();
        }
        AssetManager am = activity.getAssets();
        typeface = Typeface.createFromAsset(am, "fonts/amazonember_rg.ttf");
        // Loaded once per model and passed through FontAdjustUtil before it is ever sent to
        // listeners.
        typeface = FontAdjustUtil.adjustTypeface(typeface);
        // performClick runs for every event, but only ACTION_UP logs the metric and starts search;
        // returning true consumes all events, so the view's own touch handling does not run.
        textViewOnTouchListener = (view, event) -> {
            view.performClick();
            if(event.getAction() == MotionEvent.ACTION_UP) {
                AppChromeMetricsLogger.getInstance().logNavSearchFocusedMetricWithTabs(activity);
                if (ActionBarUtils.isCXIExperience()) {
                    // The CXI experience starts a scoped search with the current scopedSearch
                    // value; otherwise the activity's search request is used.
                    ActivityUtils.startScopedSearch(scopedSearch.get(), activity, activity.getIntent());
                } else {
                    activity.onSearchRequested(null, true);
                }
            }
            return true;
        };
    }

    @Override
    protected void updateListeners() {
        super.updateListeners();
        for (SearchBoxModelListener listener : searchBoxModelListeners) {
            listener.onVisibilityUpdated(visibility);
            listener.onBackgroundUpdated(background);
            listener.onImageDrawableUpdated(imageDrawable);
        }
    }

    @Override
    protected void updateResources() {
        super.updateResources();
        // Unset values are skipped so listeners never receive null for them.
        if (this.searchIconDrawable != null) {
            setSearchIconDrawable(this.searchIconDrawable);
        }
        if (this.typeface != null) {
            setSearchBoxTypeface(this.typeface);
        }
        if (this.textViewOnTouchListener != null) {
            setTextViewOnTouchListener(this.textViewOnTouchListener);
        }
    }

    @Override
    public void addListener(ChromeWidgetModel.Listener listener) {
        if (listener instanceof SearchBoxModelListener) {
            searchBoxModelListeners.add((SearchBoxModelListener)listener);
        } else if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChromeWidgetModel.Listener listener) {
        if (listener instanceof SearchBoxModelListener) {
            searchBoxModelListeners.remove(listener);
        } else if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        // Only search-box listeners are told here, not base listeners; the voice and camera icons
        // are refreshed afterwards so they can follow the new visibility.
        this.visibility = visibility;
        for (SearchBoxModelListener listener : searchBoxModelListeners) {
            listener.onVisibilityUpdated(visibility);
        }
        // Whenever the search bar visibility gets set, call check to set its
        // updated voice and camera icon's visibility.
        if (voiceIconModel != null) {
            voiceIconModel.updateActionBarVoiceIcon();
        }
        if (cameraIconModel != null) {
            cameraIconModel.updateActionBarCameraIcon();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays the search-specific values and then the base state to the listeners once the
        // view is attached.
        updateResources();
        updateListeners();
    }

    public void setSearchIconDrawable(Drawable drawable) {
        this.searchIconDrawable = drawable;
        for (SearchBoxModelListener listener : searchBoxModelListeners) {
            listener.onSearchIconDrawableUpdated(drawable);
        }
    }

    public void setSearchBoxTypeface(Typeface tf) {
        this.typeface = tf;
        for (SearchBoxModelListener listener : searchBoxModelListeners) {
            listener.onTypefaceUpdated(tf);
        }
    }

    public void setCategoryName(String category) {
        this.categoryName = category;
    }

    /**
     * Picks the category text first, then formats it into the department string or falls back to a
     * placeholder. Example: outside CXI with a category title such as Electronics, the hint is
     * rs_search_in_department filled with Electronics; in CXI with scope disabled and no category
     * name, a business user gets the business placeholder.
     */
    public String getHintForSearchHintView() {
        String hintText = "";
        if (isCXIExperience()) {
            SearchScopeService scopeService = ShopKitProvider.getService(SearchScopeService.class);
            if (scopeService != null && scopeService.isEnabled()) {
                hintText = ShopKitProvider.getService(SearchScopeService.class).getCurrentCategoryName();
            }
        } else {
            CategoryMetadata categoryMetadata = null;
            if (scopedSearch.get() != null) {
                categoryMetadata = scopedSearch.get().getCategoryMetadata();
            }
            if (categoryMetadata != null && !TextUtils.isEmpty(categoryMetadata.title)) {
                hintText = categoryMetadata.title;
            }
        }

        // A non-empty categoryName overrides both the scope name and the category title.
        if (!TextUtils.isEmpty(categoryName)) {
            hintText = categoryName;
        }

        if (!TextUtils.isEmpty(hintText)) {
            return amazonActivity.getResources().getString(R.string.rs_search_in_department, hintText);
        }
        // This fallback uses ActionBarUtils' CXI check to choose between the business placeholder,
        // the general search string and the home search hint.
        if (ActionBarUtils.isCXIExperience()) {
            if (isBusinessUser()) {
                return ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.chrome:string/search_placeholder_text_business");
            } else {
                return ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/search");
            }
        } else {
            return ResourcesUtils.getMarketplaceSpecificText("com.amazon.mShop.android.lib:string/home_search_bar_text_hint").toString();
        }
    }

    public String getTextForSearchHintView() {
        // Supplies the previous search term as the displayed text, separate from the hint.
        return SearchActivityUtils.getPreviousSearchTerm();
    }

    /**
     * Only updateResources calls this; it stores the listener and hands it to every search-box
     * listener.
     */
    private void setTextViewOnTouchListener(View.OnTouchListener listener) {
        this.textViewOnTouchListener = listener;
        for (SearchBoxModelListener model : searchBoxModelListeners) {
            model.onTextViewOnTouchListenerUpdated(listener);
        }
    }

    /**
     * Entries that are missing or of another model type leave the field null, which setVisibility
     * checks; the map itself must not be null.
     */
    private void setupWidgetModels(Map<ChromeWidgetType, ChromeWidgetModel> nameWidgetMap) {
        // a check to avoid a possible null pointer exception when setting up widget models within search bar.
        if (nameWidgetMap.get(ChromeWidgetType.VOICE_ICON) != null &&
                nameWidgetMap.get(ChromeWidgetType.VOICE_ICON) instanceof ChromeVoiceIconModel) {
            voiceIconModel = (ChromeVoiceIconModel)nameWidgetMap.get(ChromeWidgetType.VOICE_ICON);
        }

        if (nameWidgetMap.get(ChromeWidgetType.CAMERA_ICON) != null &&
                nameWidgetMap.get(ChromeWidgetType.CAMERA_ICON) instanceof ChromeCameraIconModel) {
            cameraIconModel = (ChromeCameraIconModel)nameWidgetMap.get(ChromeWidgetType.CAMERA_ICON);
        }
    }

    /**
     * Adds search icon, typeface and touch-listener callbacks that only this model's search-box
     * listener set delivers.
     */
    public interface SearchBoxModelListener extends ChromeWidgetModel.Listener {
        void onSearchIconDrawableUpdated(Drawable drawable);
        void onTypefaceUpdated(Typeface tf);
        void onTextViewOnTouchListenerUpdated(View.OnTouchListener listener);
    }
}
