package com.amazon.mShop.appCX.bottomsheet.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amazon.mShop.appCX.bottomsheet.controllers.AppCXBottomSheetGestureController;

/**
 * The bottom sheet's container: it holds the sheet's content and, for a sheet that can be dragged,
 * passes the touches to its gesture controller.
 */
public class AppCXBottomSheetView extends FrameLayout {

    private AppCXBottomSheetGestureController mGestureController;

    public AppCXBottomSheetView(final Context context) {
        super(context);
    }

    public void setGestureController(final AppCXBottomSheetGestureController gestureController) {
        mGestureController = gestureController;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (mGestureController == null) {
            return super.onInterceptTouchEvent(event);
        }
        return mGestureController.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (mGestureController == null) {
            return super.onTouchEvent(event);
        }
        mGestureController.onTouchEvent(event);
        return true;
    }
}
