/*
 * Builds a focusable popup around the inflated refinement menu and tells a listener when the popup
 * closes.
 */
package com.amazon.windowshop.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.amazon.windowshop.R;

/**
 * A pop up window for Search Refinement.
 */
public class SearchRefinementPopupWindow extends PopupWindow {

    final OnSearchRefinementPopupWindowDismissListener mDismissListener;

    public SearchRefinementPopupWindow(Context ctx, OnSearchRefinementPopupWindowDismissListener listener, SearchResultsModel searchResultsModel) {
        super(ctx);

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SearchRefinementPopupWindowContentView content = (SearchRefinementPopupWindowContentView)inflater.inflate(R.layout.search_refinement_menu, null);
        setContentView(content);

        // The popup must be handed to the content view before the model, because setting the model
        // builds the menu and passes this popup reference on to its child views for dismissal.
        content.setSearchRefinementPopupWindow(this);
        content.setSearchResultsModel(searchResultsModel);

        mDismissListener = listener;

        // With a background set and outside touches allowed, a touch outside the popup dismisses
        // it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissListener.onSearchRefinementPopupWindowDismiss();

                dismiss();
            }
        });
    }

}
