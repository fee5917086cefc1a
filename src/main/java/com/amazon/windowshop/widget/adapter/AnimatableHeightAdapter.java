package com.amazon.windowshop.widget.adapter;

import android.widget.ListAdapter;

/**
 * An adapter whose rows can be shown partly, each scaled in height by a clip fraction from 0 (hidden) to 1 (whole),
 * so that a wrapping adapter can animate rows in and out.
 */
public interface AnimatableHeightAdapter extends ListAdapter {

    /** The number of rows that take part in the animation, visible or not. */
    int getAnimatableItemCount();

    float getHeightClipFraction(int position);

    void setHeightClipFraction(int position, float fraction);

    /** Stops any animation that the adapter runs on its own rows. */
    void cancelAnimation();
}
