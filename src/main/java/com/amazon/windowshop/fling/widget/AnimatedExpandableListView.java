package com.amazon.windowshop.fling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups can open and close with their children fading in or out.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 200L;

    /**
     * The adapter of an {@link AnimatedExpandableListView}: it gives its children through getRealChildView and
     * getRealChildrenCount, and the list fades in the children of a group that it has just opened.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private int mAnimatingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            final View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == mAnimatingGroup) {
                final Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(ANIMATION_DURATION);
                view.startAnimation(fadeIn);
                if (isLastChild) {
                    mAnimatingGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }

    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(android.widget.ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    /** Opens the group, fading its children in; false if it was open already. */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (mAdapter != null && !isGroupExpanded(groupPosition)) {
            mAdapter.mAnimatingGroup = groupPosition;
        }
        return expandGroup(groupPosition);
    }

    /** Closes the group; false if it was closed already. */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        if (mAdapter != null) {
            mAdapter.mAnimatingGroup = -1;
        }
        return collapseGroup(groupPosition);
    }
}
