/*
 * Drives a horizontal tab strip of modes that is bound to the mode pager, giving each tab an
 * inflated label and icon and styling the selected tab bold and black. Vertical scroll callbacks
 * move the tab container and the bottom gradient together between the container's layout top and
 * the root view's height, and fade and enable a back-to-top button along the way. scrollNameList
 * is the shared path for the first layout and for setActive: it scrolls the strip, sets the button
 * for that mode, records the index in a static field and snaps the menu back to its top. onDestroy
 * saves that index as the sticky mode position when camera permission is held. With fewer than two
 * labels, no tabs are set up and the container is hidden.
 */
package com.amazon.vsearch.v2.prominentIngress;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.vsearch.R;
import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.metrics.ModesMetrics;
import com.amazon.vsearch.modes.util.ModesPreference;
import com.amazon.vsearch.permissions.ModesPermissionsUtil;
import com.amazon.vsearch.util.BaseLabelPresenter;
import com.amazon.vsearch.v2.LockableViewPager;

import java.util.List;

public class ProminentIngressTabsLabelPresenter extends BaseLabelPresenter {

    /**
     * Scroll deltas smaller than this, in the units of scrollDistance, are ignored only while the
     * menu rests at an edge.
     */
    public static final int ANIMATION_START_MINIMUM_OFFSET = 5;
    /**
     * Static, so it is shared by every instance and outlives this presenter; it is written on each
     * scrollNameList call and read in onDestroy.
     */
    private static int LAST_VISITED_MODE_INDEX;
    private final ModesManager mModesManager;
    private final FrameLayout mModeTabListViewContainer;
    private final FrameLayout mModeTabListRootView;
    private final TabLayout mModeTabListView;
    private final View bottomGradient;
    private final Button mModeBackToTopButton;
    private final List<String> mModeLabelList;
    private final List<String> mModeIDList;
    private Context mContext;

    public ProminentIngressTabsLabelPresenter(Activity context,
                                              ModesManager modesManager,
                                              List<String> initModeLabelList,
                                              List<String> modeIDList,
                                              final int initialIndex) {
        mContext = context;
        mModesManager = modesManager;
        mModeLabelList = initModeLabelList;
        mModeIDList = modeIDList;

        // Every view is looked up in the activity's layout, so the activity must have set its
        // content view before this constructor runs.
        final LockableViewPager modePager = (LockableViewPager) context.findViewById(R.id.mode_pager);
        mModeTabListRootView = (FrameLayout) context.findViewById(R.id.prominent_ingres_root);
        bottomGradient = context.findViewById(R.id.modes_bottom_gradient);
        mModeTabListViewContainer = (FrameLayout) context.findViewById(R.id.prominent_ingress_tabs_label_list_container);
        mModeBackToTopButton = (Button) context.findViewById(R.id.prominent_ingress_back_to_top);
        mModeTabListView = (TabLayout) context.findViewById(R.id.prominent_ingress_tabs_label_list);

        if (mModeLabelList.size() > 1) {
            // Binding to the pager makes the TabLayout create one tab per page. setUpTabs reads
            // both lists by tab index, so each list needs at least getTabCount() entries.
            mModeTabListView.setupWithViewPager(modePager);
            mModeTabListView.setVisibility(View.VISIBLE);
            setUpTabs(initialIndex);
            setUpTabListener();
            // On first layout, scrolls the tab list to the initial mode.
            mModeTabListView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {

                                    // Scroll to the label that we want and report Menu displayed metrics if relevant
                                    scrollNameList(initialIndex);
                                    // The listener is removed on its first call, so the initial
                                    // scroll and the menu-displayed metric happen once rather than
                                    // on every later layout pass.
                                    mModeTabListView
                                            .getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    if (mModeTabListView.getTabCount() > 1) {
                                        ModesMetrics.getInstance().logModesMenuDisplayed();
                                    }
                                }
                            });
        } else {
            mModeTabListViewContainer.setVisibility(View.GONE);
        }
    }

    /* Set all the tabs with the right textView as the custom view for each tab.*/
    private void setUpTabs(int initialIndex) {
        for (int iter = 0; iter < mModeTabListView.getTabCount(); iter++) {
            // Inflated without a parent; the view is attached to the tab later through
            // setCustomView.
            final LinearLayout tabView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.prominent_mode_label_item, null);

            final TextView modeLabel = (TextView) tabView.findViewById(R.id.prominent_mode_label);
            final ImageView modeImage = (ImageView) tabView.findViewById(R.id.prominent_mode_image);

            modeLabel.setText(mModeLabelList.get(iter));
            // Below API 23 the older Resources.getColor(int) is used; from M onward
            // ContextCompat.getColor is used. Both branches resolve the same color resource.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                modeLabel.setTextColor(mContext.getResources().getColor(R.color.prominent_ingress_inactive_mode_color));
            } else {
                modeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.prominent_ingress_inactive_mode_color));
            }

            modeImage.setBackgroundResource(ProminentIngressModeImageUtil.getProminentIngressModeImage(mModeIDList.get(iter)));

            // The selection listener is only attached after this loop, so the tab at initialIndex
            // gets its selected styling here, matching what onTabSelected applies.
            if (iter == initialIndex) {
                modeLabel.setTypeface(Typeface.DEFAULT_BOLD);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    modeLabel.setTextColor(mContext.getResources().getColor(R.color.amznBlack));
                } else {
                    modeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.amznBlack));
                }
            }

            mModeTabListView.getTabAt(iter).setCustomView(tabView);
        }
    }

    // Styles tab labels as they are selected and unselected.
    private void setUpTabListener() {
        mModeTabListView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                // Tabs that setUpTabs did not decorate have no custom view, and their styling is
                // skipped.
                if (tab.getCustomView() == null) {
                    return;
                }

                TextView mode_label = (TextView) tab.getCustomView().findViewById(R.id.prominent_mode_label);
                mode_label.setTypeface(Typeface.DEFAULT_BOLD);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mode_label.setTextColor(mContext.getResources().getColor(R.color.amznBlack));
                } else {
                    mode_label.setTextColor(ContextCompat.getColor(mContext, R.color.amznBlack));
                }

            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

                if (tab.getCustomView() == null) {
                    return;
                }
                TextView mode_label = (TextView) tab.getCustomView().findViewById(R.id.prominent_mode_label);
                // Reverses onTabSelected: the typeface goes back to regular and the color to the
                // inactive color that setUpTabs set.
                mode_label.setTypeface(Typeface.DEFAULT);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mode_label.setTextColor(mContext.getResources().getColor(R.color.prominent_ingress_inactive_mode_color));
                } else {
                    mode_label.setTextColor(ContextCompat.getColor(mContext, R.color.prominent_ingress_inactive_mode_color));
                }
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onPagerScrolled(final int xPosition) {
        // Intentional no-op
    }

    @Override
    public void setActive(final int position) {
        // Position 0 shows and enables the button, but scrollNameList runs next and sets both
        // again from the label at that position, so its result is the one that stays.
        this.mModeBackToTopButton.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        this.mModeBackToTopButton.setClickable(position == 0 ? true : false);
        scrollNameList(position);
    }

    @Override
    public void setModesLabelPosition(final float scrollDistance, boolean showBackToTop) {
        super.setModesLabelPosition(scrollDistance, showBackToTop);
        // While the menu rests at its top or bottom edge, tiny deltas are dropped so it does not
        // jitter. Once it is between the edges, every delta moves it.
        if (Math.abs(scrollDistance) < ANIMATION_START_MINIMUM_OFFSET
                && isMenuInEdgePosition()) {
            return;
        }

        // Java's float remainder keeps the sign of the delta and limits one step to less than one
        // container height. For example, with height 100 and Y 500, a delta of 250 gives 550 and a
        // delta of -250 gives 450.
        float newYPostionAfterScrolling = mModeTabListViewContainer.getY() + scrollDistance % mModeTabListViewContainer.getHeight();
        // Computed from the Y before this call moves it. Alpha is 1 at the layout top and drops by
        // 1 for each container height of downward offset. For example, top 400, height 100 and Y
        // 450 give 0.5.
        float alpha = (1 - (mModeTabListViewContainer.getY() - mModeTabListViewContainer.getTop()) / mModeTabListViewContainer.getHeight());
        // clamp the menu to its top edge
        if (newYPostionAfterScrolling <= mModeTabListViewContainer.getTop()) {
            // The container and gradient snap to their layout tops. The button is fully visible
            // and clickable only if the caller asks for it.
            mModeTabListViewContainer.setY(mModeTabListViewContainer.getTop());
            bottomGradient.setY(bottomGradient.getTop());
            if (showBackToTop) {
                mModeBackToTopButton.setAlpha(1f);
                mModeBackToTopButton.setClickable(true);
            } else {
                mModeBackToTopButton.setAlpha(0f);
                mModeBackToTopButton.setClickable(false);
            }
        } else if (newYPostionAfterScrolling > mModeTabListRootView.getHeight()) {
            // Past the root view's height, the container is parked at that height, the gradient is
            // pushed down by its own height, and the button is hidden and disabled.
            mModeTabListViewContainer.setY(mModeTabListRootView.getHeight());
            bottomGradient.setY(bottomGradient.getTop() + bottomGradient.getHeight());
            mModeBackToTopButton.setClickable(false);
            mModeBackToTopButton.setAlpha(0f);
        } else {
            // Between the edges, the container and gradient follow the new Y together. The button
            // fades with the precomputed alpha but stays unclickable until the top clamp is
            // reached.
            mModeTabListViewContainer.setY(newYPostionAfterScrolling);
            bottomGradient.setY(newYPostionAfterScrolling);
            if (showBackToTop) {
                mModeBackToTopButton.setAlpha(alpha);
                mModeBackToTopButton.setClickable(false);
            } else {
                mModeBackToTopButton.setAlpha(0f);
            }
        }
    }

    private boolean isMenuInEdgePosition() {
        // Exact float equality: the menu counts as resting only when Y equals one of the two
        // values that the clamps and the animations set.
        return mModeTabListViewContainer.getY() == mModeTabListViewContainer.getTop()
                || mModeTabListViewContainer.getY() == mModeTabListRootView.getHeight();
    }

    @Override
    public void animateModesLabelPosition(final float scrollDistance, boolean showBackToTop) {
        // A resting menu is left alone. Otherwise the menu finishes its move toward the edge in
        // the direction of the last delta, and a zero delta leaves it where it is.
        if (isMenuInEdgePosition()) {
            return;
        }

        // Animate up
        if (scrollDistance < 0) {
            mModeTabListViewContainer.animate().y(mModeTabListViewContainer.getTop());
            // The gradient jumps at once while the container animates, so for the length of the
            // animation they are out of step.
            bottomGradient.setY(bottomGradient.getTop());
            if (showBackToTop) {
                mModeBackToTopButton.animate().alpha(1f);
                mModeBackToTopButton.setClickable(true);
            } else {
                mModeBackToTopButton.animate().alpha(0f);
                mModeBackToTopButton.setClickable(false);
            }
            // Animate down
        } else if (scrollDistance > 0) {
            mModeTabListViewContainer.animate().y(mModeTabListRootView.getHeight());
            // Matches the bottom clamp in setModesLabelPosition: the container goes to the root
            // height and the gradient moves down by its own height.
            bottomGradient.setY(bottomGradient.getTop() + bottomGradient.getHeight());
            mModeBackToTopButton.animate().alpha(0f);
            mModeBackToTopButton.setClickable(false);
        }
    }


    @Override
    public void touchDown(final float xPosition) {
        // Intentional no-op
    }

    @Override
    public boolean touchInside(final float xPosition, int yPosition) {
        // Intentional no-op
        return false;
    }

    @Override
    public void touchUp(final float xPosition) {
        // Intentional no-op
    }

    @Override
    public void setBackToTopClickListener(View.OnClickListener listener) {
        // The given listener is called with the clicked view. A null listener is only dereferenced
        // when the button is clicked.
        mModeBackToTopButton.setOnClickListener(view -> listener.onClick(view));
    }

    @Override
    public void onDestroy() {
        // Saves only when the tab view exists and camera permission is held. Because the index is
        // static, it may have been set by another instance's last scrollNameList call.
        if (this.mModeTabListView == null || !ModesPermissionsUtil.hasCameraPermissions(mContext)) {
            return;
        }
        ModesPreference.setProminentIngressStickyModePosition(mContext, LAST_VISITED_MODE_INDEX);
    }

    @Override
    public void showModesLabel(boolean show) {
        if (this.mModeTabListViewContainer != null) {
            // A single label hides just the container, whatever show is. Otherwise the whole root
            // is toggled, and showing it also snaps the menu back to its top.
            if (mModeLabelList.size() == 1) {
                this.mModeTabListViewContainer.setVisibility(View.GONE);
            } else {
                this.mModeTabListRootView.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    resetMenuPosition();
                }
            }
        }
    }

    private void scrollNameList(int position) {
        // If no tab strip was found, the ModesManager is asked to scroll its mode label instead.
        if (this.mModeTabListView != null) {
            // An offset of 0 puts the indicator exactly on the tab, and true also updates the
            // selected-text state.
            mModeTabListView.setScrollPosition(position, 0f, true);
        } else {
            mModesManager.scrollModeLabel();
        }
        // The button is visible and clickable only for the label equal to this literal. Position
        // must be a valid index into mModeLabelList.
        mModeBackToTopButton.setVisibility(mModeLabelList.get(position).equals("StyleSnap") ? View.VISIBLE : View.INVISIBLE);
        mModeBackToTopButton.setClickable(mModeLabelList.get(position).equals("StyleSnap") ? true : false);
        LAST_VISITED_MODE_INDEX = position;
        // Every selection also returns the menu to its resting top position.
        resetMenuPosition();
    }

    @Override
    public void isBackToTopVisible(boolean show) {
        if (show) {
            // The alpha is animated, but clickability changes immediately, so a button that is
            // fading in already accepts clicks.
            mModeBackToTopButton.animate().alpha(1f);
            mModeBackToTopButton.setClickable(true);
        } else {
            mModeBackToTopButton.animate().alpha(0f);
            mModeBackToTopButton.setClickable(false);
        }
    }

    private void resetMenuPosition() {
        // The hierarchy is redrawn first, and then the container and gradient return to their
        // layout tops. That top is the Y value isMenuInEdgePosition treats as the upper resting
        // edge.
        mModeTabListRootView.getRootView().postInvalidate();
        mModeTabListRootView.invalidate();
        mModeTabListViewContainer.invalidate();
        mModeTabListView.invalidate();

        mModeTabListViewContainer.setY(mModeTabListViewContainer.getTop());
        bottomGradient.setY(bottomGradient.getTop());
    }
}
