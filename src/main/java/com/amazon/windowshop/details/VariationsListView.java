/*
 * Shows a list of options in a popup placed to the left of an anchor view, with an arrow on the
 * popup's right edge pointing at the anchor's vertical center. The constructor inflates the popup
 * layout and reads a width fraction from a string resource. setAdapter fills the list and sets its
 * width from that fraction. show then measures the popup, computes its position, moves the arrow
 * and displays it. The list width set in setAdapter is part of what show measures.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.amazon.windowshop.R;

public class VariationsListView extends VariationsPopupWindow {

    private ListView mArrowListScroller;
    private final ImageView mArrow;
    private final View mArrowListPopup;
    private final float mWidthToScreen;

    public VariationsListView (View anchor) {
        super(anchor);
        // The resource must hold a decimal fraction, for example 0.4; a non-numeric value throws
        // NumberFormatException here and the popup is never built.
        mWidthToScreen = Float.parseFloat(anchor.getResources().getString(R.string.variation_list_width));
        LayoutInflater inflater =
            (LayoutInflater)anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mArrowListPopup = inflater.inflate(R.layout.variations_popup, null);
        mArrow = (ImageView) mArrowListPopup.findViewById(R.id.arrow_right);
        setContentView(mArrowListPopup);
        mArrowListScroller = (ListView) mArrowListPopup.findViewById(R.id.scroller);
        // Moves the list to the end of its parent's child order so it draws over its siblings,
        // including the arrow.
        mArrowListScroller.bringToFront();
    }

    public void show()  {
        int[] location = new int[2];
        preShow();
        int screenHeight = getWindowHeight();
        mAnchor.getLocationInWindow(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + mAnchor.getWidth(), location[1] + mAnchor.getHeight());
        mArrowListPopup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mArrowListPopup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = mArrowListPopup.getMeasuredHeight();
        int width = mArrowListPopup.getMeasuredWidth();
        //offset points the view draws
        int xPos, yPos;

        // Puts the popup's right edge half an arrow width past the anchor's left edge; with anchor
        // left 600, popup width 400 and arrow width 20, xPos is 210 and the right edge lands at
        // 610.
        xPos = anchorRect.left- width + mArrow.getMeasuredWidth()/2;
        // center the popup on the anchor, but keep it inside the screen
        if (height/2 > anchorRect.centerY()) {
            yPos = 0;
        } else if (height/2 > screenHeight - anchorRect.centerY()) {
            yPos = screenHeight - height;
        } else {
            yPos = anchorRect.centerY() - height/2;
        }
        // A popup taller than the screen makes screenHeight - height negative, so this clamp pins
        // it to the top.
        if (yPos < 0) {
            yPos = 0;
        }

        yPos += getStatusBarHeight();

        // Passes the anchor's center relative to the popup top, using the y already shifted by the
        // frame top, so the arrow tracks the clamped position.
        showArrow(R.id.arrow_right, anchorRect.centerY()-yPos);
        mPopupWindow.setAnimationStyle(R.style.Animations_ArrowList_FromRight);

        mPopupWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, xPos, yPos);
    }


     /**
     * Show arrow
     *
     * @param whichArrow id of the arrow to show
     * @param requestedY vertical offset of the anchor center from the top of the popup
     */
    private void showArrow(int whichArrow, int requestedY) {
        // The width is read from the measure pass in show, so this must run after that measure.
        // With requestedY 150, arrow width 20 and top padding 10, topMargin is 130, which centers
        // the arrow on the anchor.
        int arrowWidth = mArrow.getMeasuredWidth();
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mArrow.getLayoutParams();
        param.topMargin = requestedY - arrowWidth/2 - mArrowListPopup.getPaddingTop();
        // Pulls the arrow left by half its width plus one pixel so it sticks out past the popup's
        // edge.
        param.leftMargin = -arrowWidth/2 -1;
        mArrow.setLayoutParams(param);
    }

      /**
     * Set the adapter and the listener on a list item, and size the list to the window.
     */
    public void setAdapter(BaseAdapter mOptionsAdapter, AdapterView.OnItemClickListener onOptionClicked) {
        mArrowListScroller.setAdapter(mOptionsAdapter);
        mArrowListScroller.setOnItemClickListener(onOptionClicked);
        mArrowListScroller.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ViewGroup.LayoutParams params = mArrowListScroller.getLayoutParams();
        // With a window width of 1280 and a fraction of 0.4, the list is 512 pixels wide.
        params.width = (int) (getWindowWidth() * mWidthToScreen);
        mArrowListScroller.setLayoutParams(params);
    }

    private int getStatusBarHeight() {

        // The anchor's context must be an Activity, or this cast throws ClassCastException.
        Activity thisActivity = (Activity) mAnchor.getContext();
        Window thisWindow = thisActivity.getWindow();
        Rect r = new Rect();
        thisWindow.getDecorView().getWindowVisibleDisplayFrame(r);

        //The status bar height is given by r.top
        return r.top;
    }

}
