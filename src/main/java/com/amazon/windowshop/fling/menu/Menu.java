/*
 * Wraps the fling menu layout, keeping a popup background sized to the expandable list inside it
 * and passing the list's hide request on to an outside listener. Setup takes two steps after
 * construction: onFinishInflate reads the top margin and finds the background, then postInit finds
 * the list, gives it the scratchpad and installs a delegate. Whenever the view or the list changes
 * size, updateViewHeight resizes the background.
 */
package com.amazon.windowshop.fling.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;

public class Menu extends RelativeLayout {
    public interface Delegate {
        public void onHideMenu();
    }

    private Context mContext;

    private Scratchpad mScratchpad;

    private MenuExpandableListView mListView;
    private View mPopupBackground;

    private Delegate mListener;

    /**
     * Space in pixels kept free at the top of the screen when capping the popup height.
     */
    private int mMaxHeightMarginTop;

    public Menu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Menu(Context context) {
        super(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setListener(Delegate listener) {
        mListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mMaxHeightMarginTop = mContext.getResources().getDimensionPixelOffset(R.dimen.fling_menu_max_height_margin_top);

        mPopupBackground = findViewById(R.id.fling_menu_popup_background);
    }

    public void postInit(Scratchpad scratchpad) {
        mScratchpad = scratchpad;

        mListView = (MenuExpandableListView) findViewById(R.id.fling_menu_expandable_list_view);
        mListView.init(mScratchpad);
        // Forwards hide requests only when a listener has been set, and recomputes the background
        // height when the list reports a size change.
        MenuExpandableListView.Delegate listener = new MenuExpandableListView.Delegate() {
            @Override
            public void onHideMenu() {
                if (mListener != null) {
                    mListener.onHideMenu();
                }
            }

            @Override
            public void onViewSizeChanged() {
                updateViewHeight();
            }
        };
        mListView.setListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewHeight();
    }

    /**
     * Relies on both onFinishInflate and postInit having run. On a 1920-pixel-tall display with a
     * 200-pixel margin, 1720 is passed to the list, and the height it returns becomes the
     * background's height.
     */
    public void updateViewHeight() {
        ViewGroup.LayoutParams params = mPopupBackground.getLayoutParams();
        int maxPopupHeight = mContext.getResources().getDisplayMetrics().heightPixels - mMaxHeightMarginTop;
        params.height = mListView.getItemsHeight(maxPopupHeight);
        mPopupBackground.setLayoutParams(params);
    }
}
