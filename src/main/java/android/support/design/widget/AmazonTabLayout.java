/*
 * Tab layout that keeps its own listener list and, when it has listeners, handles selection
 * itself. In that case selectTab updates the custom views' selected and activated flags and
 * notifies listeners at once, then posts the superclass selection to run ANIMATION_DELAY_MILLIS
 * later. With no listeners it delegates directly. The add, remove and clear overrides change only
 * the local list and never call the superclass.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AmazonTabLayout extends TabLayout {

    /**
     * Milliseconds between the immediate listener callbacks and the deferred superclass selection.
     */
    public static final int ANIMATION_DELAY_MILLIS = 100;

    public AmazonTabLayout(final Context context) {
        super(context);
    }

    public AmazonTabLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazonTabLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Listeners are held here instead of in the superclass; duplicates are refused on add.
     */
    private final ArrayList<BaseOnTabSelectedListener> mOnTabSelectedListeners = new ArrayList<>();

    @Override
    void selectTab(Tab tab, boolean updateIndicator) {
        // The superclass entry point is routed here with no scroll animation active, so callbacks
        // are dispatched.
        selectTab(tab, updateIndicator, false);
    }

    /**
     * isScrollAnimationActive must be non-null, because it is unboxed wherever it is checked.
     */
    public void selectTab(final Tab tab, final boolean updateIndicator, final Boolean isScrollAnimationActive) {
        final Tab currentTab;
        if (mOnTabSelectedListeners.size() != 0) {
            // A position of -1 means nothing is selected, which leaves currentTab null.
            if (getSelectedTabPosition() != -1) {
                currentTab = getTabAt(getSelectedTabPosition());
            }
            else {
                currentTab = null;
            }

            // Reselecting the current tab, or null when nothing is selected, fires only
            // onTabReselected and skips the view update.
            if (currentTab == tab) {
                if (currentTab != null && !isScrollAnimationActive) {
                    dispatchTabReselected(currentTab);
                }
            }
            else {
                // A null tab yields -1, which clears every custom view; with 3 tabs and tab 1
                // chosen, views 0 and 2 are cleared and view 1 is set.
                final int newPosition = tab != null ? tab.getPosition() : -1;
                final int tabCount = getTabCount();

                if (newPosition < tabCount) {
                    // Mark only the custom view of the newly selected tab as selected and activated
                    for (int i = 0; i < tabCount; i++) {
                        View view = null;
                        if (getTabAt(i) != null) {
                            view = getTabAt(i).getCustomView();
                        }

                        if (view != null) {
                            view.setSelected( i == newPosition);
                            view.setActivated(i == newPosition);
                        }
                    }
                }
                // While a scroll animation runs, no callbacks fire, but the views still update and
                // the deferred selection is still posted.
                if (currentTab != null && !isScrollAnimationActive) {
                    dispatchTabUnselected(currentTab);
                }
                if (tab != null && !isScrollAnimationActive) {
                    dispatchTabSelected(tab);
                }
            }
            // Listeners have already run, so they see the old selected position; the superclass
            // records the new one only after the delay.
            postDelayed(() -> super.selectTab(tab, updateIndicator), ANIMATION_DELAY_MILLIS);
        }
        else  {
            super.selectTab(tab, updateIndicator);
        }
    }

    private void dispatchTabSelected(final Tab tab) {
        // Walks the list backwards, so the most recently added listener is notified first.
        for (int i = mOnTabSelectedListeners.size() - 1; i >= 0; i--) {
            mOnTabSelectedListeners.get(i).onTabSelected(tab);
        }
    }

    private void dispatchTabUnselected(final Tab tab) {
        for (int i = mOnTabSelectedListeners.size() - 1; i >= 0; i--) {
            mOnTabSelectedListeners.get(i).onTabUnselected(tab);
        }
    }

    private void dispatchTabReselected(final Tab tab) {
        for (int i = mOnTabSelectedListeners.size() - 1; i >= 0; i--) {
            mOnTabSelectedListeners.get(i).onTabReselected(tab);
        }
    }

    @Override
    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        if (!mOnTabSelectedListeners.contains(listener)) {
            mOnTabSelectedListeners.add(listener);
        }
    }

    @Override
    public void removeOnTabSelectedListener(final BaseOnTabSelectedListener listener) {
        // Affects only the local list.
        mOnTabSelectedListeners.remove(listener);
    }


    @Override
    public void clearOnTabSelectedListeners() {
        mOnTabSelectedListeners.clear();
    }
}
