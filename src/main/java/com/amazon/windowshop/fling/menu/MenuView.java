package com.amazon.windowshop.fling.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.fling.FlingManager;

/**
 * The MenuView class manages the fling menu.
 */
public class MenuView extends RelativeLayout {
    private Context mContext;
    private Delegate mListener;
    private FlingManager mFlingManager;
    private int mMaxHeightMarginTop;
    private View mPopupBackground;
    private MenuExpandableListView mListView;

    /**
     * Constructor for MenuView.
     *
     * @param context  The context
     * @param attrs    The AttributeSet
     * @param defStyle The default style
     */
    public MenuView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Constructor for MenuView.
     *
     * @param context The context
     * @param attrs   The AttributeSet
     */
    public MenuView(final Context context, final AttributeSet attrs) {
        // Inflating from XML calls this constructor, which sets mContext before onFinishInflate()
        // reads resources.
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor for MenuView.
     *
     * @param context The context
     */
    public MenuView(final Context context) {
        super(context);
    }

    /**
     * Initialize the MenuView instance.
     *
     * @param context The context
     */
    private void init(final Context context) {
        mContext = context;
    }

    /**
     * Set the listener interface.
     *
     * @param listener The listener interface
     */
    public void setListener(final Delegate listener) {
        mListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Read once after inflation and reused by every updateViewHeight() call.
        mMaxHeightMarginTop = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.fling_menu_max_height_margin_top);
        mPopupBackground = findViewById(R.id.fling_menu_popup_background);
    }

    /**
     * Post initialization of the menu view.
     *
     * @param flingManager The FlingManager class
     */
    public void postInit(final FlingManager flingManager) {
        mFlingManager = flingManager;
        // Must run before the first layout, because onSizeChanged() calls updateViewHeight(),
        // which needs mListView. The list view is found here, not in onFinishInflate().
        mListView = (MenuExpandableListView) findViewById(R.id.fling_menu_expandable_list_view);
        mListView.init(mFlingManager);

        MenuExpandableListView.Delegate delegate = new MenuExpandableListView.Delegate() {
            @Override
            public void onHideMenu() {
                // Hide requests are dropped when no listener has been set.
                if (mListener != null) {
                    mListener.onHideMenu();
                }
            }

            @Override
            public void onViewSizeChanged() {
                updateViewHeight();
            }
        };
        mListView.setListener(delegate);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewHeight();
    }

    /**
     * Update the MenuView height.
     * Reduce the height to fit the screen.
     */
    public void updateViewHeight() {
        ViewGroup.LayoutParams layoutParams = mPopupBackground.getLayoutParams();
        // Caps the popup height. For example, a 1920 px screen with a 200 px top margin allows
        // 1720 px, and the list view works out the height from its items within this limit.
        int maxPopupHeight =
                mContext.getResources().getDisplayMetrics().heightPixels - mMaxHeightMarginTop;
        layoutParams.height = mListView.getItemsHeight(maxPopupHeight);
        mPopupBackground.setLayoutParams(layoutParams);
    }

    /**
     * The Delegate interface for MenuView.
     */
    public interface Delegate {
        /**
         * Let the client know to hide the MenuView.
         */
        void onHideMenu();
    }
}
