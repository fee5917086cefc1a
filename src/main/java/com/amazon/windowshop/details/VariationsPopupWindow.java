/*
 * Base for popups anchored to a view. It builds a focusable, wrap-content PopupWindow whose
 * content is inflated from a layout resource, and the window closes on any touch outside it.
 * Subclasses reach the window, the anchor and the inflated content through the protected fields.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class VariationsPopupWindow {
    protected final View mAnchor;
    protected final PopupWindow mPopupWindow;
    protected View mContentView;

    public VariationsPopupWindow(View anchor, int layout) {
        mAnchor = anchor;
        mPopupWindow = new PopupWindow(anchor.getContext());
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch dismisses the popup and is consumed; all other events pass on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Gives the window a background. PopupWindow needs one on many Android versions before
        // outside touches and the back key will dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mAnchor.getContext().getResources()));
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        );
        // Inflated with no parent, so the popup's wrap-content size follows the content itself.
        mContentView = inflater.inflate(layout, null);

        mPopupWindow.setContentView(mContentView);
    }
    
    public final void dismiss() {
        mPopupWindow.dismiss();
    }
}
