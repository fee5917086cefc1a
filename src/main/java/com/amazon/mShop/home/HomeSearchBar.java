package com.amazon.mShop.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.service.ShopKitProvider;

/**
 * The search bar shown on the home page, below the action bar (and in the action bar's collapsed
 * navigation). It holds a search box (layout home_search_bar_box): the query field and the stub of
 * the voice and camera buttons that the voice service sets up. A query submitted from the field
 * opens the search results for it; an empty one opens nothing.
 */
public class HomeSearchBar extends LinearLayout {

    public HomeSearchBar(Context context) {
        super(context);
    }

    public HomeSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            inflate(getContext(), R.layout.home_search_bar_box, this);
        }
        getSearchInputView().setOnEditorActionListener((box, actionId, event) -> {
            final String query = box.getText().toString().trim();
            if (!query.isEmpty()) {
                ActivityUtils.startSearchActivity(getContext(), new SearchIntentBuilder(getContext()).query(query)
                        .showSearchEntryView(false).clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag()).build());
            }
            return true;
        });
    }

    /**
     * Applies the skin's search bar style to the search box.
     */
    public void styleSearchBar(SkinConfig skinConfig) {
        if (skinConfig == null) {
            return;
        }
        final SearchBarStyleProperties style = skinConfig.getSearchBarStyle();
        final TextView box = getSearchInputView();
        box.setBackgroundResource(style.getSearchBarTextBackroundDrawableId());
        box.setCompoundDrawablesRelativeWithIntrinsicBounds(style.getSearchIconDrawableId(), 0, 0, 0);
        box.setHintTextColor(ContextCompat.getColor(getContext(), style.getHintTextColorId()));
        box.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(style.getTextSizeDimenId()));
    }

    /**
     * Shows the current search scope's department in the hint of this bar's search box
     * ("Search in Books"); outside a scope the hint is left as it is.
     */
    public void updateSearchBarHint() {
        final SearchScopeService scopeService = ShopKitProvider.getServiceOrNull(SearchScopeService.class);
        if (scopeService == null || !scopeService.isEnabled()
                || TextUtils.isEmpty(scopeService.getCurrentCategoryName())) {
            return;
        }
        getSearchInputView().setHint(getResources().getString(R.string.rs_search_in_department,
                scopeService.getCurrentCategoryName()));
    }

    /**
     * @return the query field of this bar's search box
     */
    public TextView getSearchInputView() {
        return (TextView) findViewById(R.id.rs_search_src_text);
    }
}
