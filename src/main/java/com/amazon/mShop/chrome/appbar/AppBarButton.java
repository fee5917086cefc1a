package com.amazon.mShop.chrome.appbar;

import android.view.View;

import com.amazon.mShop.menu.rdc.model.IconPlacement;

/**
 * Class to represent an action bar button.
 */
public class AppBarButton {
    private String mContentDescription;

    /**
     * Zero means no drawable was found; ListAppBar then builds a text button from the content
     * description instead of an image button.
     */
    private int mDrawableId;

    private View.OnClickListener mOnClickListener;

    /**
     * ListAppBar only checks for IconPlacement.LEFT; any other value, including null, puts the
     * button on the right.
     */
    private IconPlacement mPosition;

    /**
     * @param contentDescription contentDescription for this appbar button.
     * @param drawableId         drawable resource for this appbar button's icon.
     * @param position           defined the left or right position for the button
     * @param onClickListener    the onClickListener associated with this appbar.
     */
    public AppBarButton(final String contentDescription, final int drawableId,
        final IconPlacement position, final View.OnClickListener onClickListener) {

        mContentDescription = contentDescription;
        mDrawableId = drawableId;
        mOnClickListener = onClickListener;
        mPosition = position;
    }

    /**
     * returns the contentDescription of this button.
     *
     * @return contentDescription of this button
     */
    public String getContentDescription() {
        return mContentDescription;
    }

    /**
     * returns the drawableId of this button .
     *
     * @return drawableID of this button.
     */
    public int getDrawableId() {
        return mDrawableId;
    }

    /**
     * returns the button position, left or right.
     *
     * @return position of the button
     */
    public IconPlacement getPosition() {
        return mPosition;
    }

    /**
     * returns the onClickListener of this button.
     *
     * @return onClickListener for this button.
     */
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
