/*
 * Bottom-sheet content view that shows a rotating spinner while location data loads and then swaps
 * in a LocationUXView. setBottomSheetDelegate must run first, once this view has a parent: it
 * stores that parent as the container, builds the LocationUXView and starts the spinner.
 * onNetworkCallComplete then schedules the swap 100 ms later on the view's handler. The swap stops
 * and hides the spinner, appends the location view to the container, and asks the delegate to
 * recalibrate the sheet once and make the dialog clickable. Dismissal is forwarded to the
 * LocationUXView.
 */
package com.amazon.mShop.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.amazon.mobile.smash.ext.AmazonBottomSheetDialogFragment;
import com.amazon.mobile.smash.ext.BottomSheetDelegate;

import java.io.Serializable;

public class PackardView extends LinearLayout implements AmazonBottomSheetDialogFragment.AmazonBottomSheetDelegate, Serializable {

    private static final int RECALIBRATE_INTERVAL = 100;
    private static final int ANIMATION_DURATION = 500;
    private LocationUXView locationView;
    private BottomSheetDelegate bottomSheetDelegate;
    private ViewGroup bottomSheetContainer;
    private Context context;

    public PackardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }


    @Override
    public void setBottomSheetDelegate(BottomSheetDelegate bottomSheetDelegate) {
        this.bottomSheetDelegate = bottomSheetDelegate;
        // The parent at this moment becomes the container that holds the spinner and receives the
        // location view. startSpinnerAnimation below already dereferences it, so the order of
        // these lines matters.
        this.bottomSheetContainer = (ViewGroup) this.getParent();
        locationView = new LocationUXView(context, bottomSheetDelegate, this);
        startSpinnerAnimation();
    }

    @Override
    public void onDismissBottomSheet(String dismissContext) {
        // Forward the onBottomSheetDismiss hook to the LocationUXView.
        if(locationView != null) {
            locationView.onDismissBottomSheet(dismissContext);
        }
    }

    /**
     * Does not add the view at once; loadPackardViews posts the work with a delay.
     */
    public void onNetworkCallComplete() {
        loadPackardViews();

    }

    /**
     * Hide the spinner layout.
     */
    void hideSpinner() {
        if (bottomSheetContainer != null) {
            bottomSheetContainer.findViewById(main.locux.R.id.spinnerLayout).setVisibility(View.GONE);
        }
    }

    void addLocationView() {
        View locUxView = locationView.getLocUxView();
        stopSpinnerAnimation();
        hideSpinner();
        addChildView(locUxView);
        bottomSheetDelegate.setDialogClickable();
    }

    /**
     * Append the view to the end of childView list
     *
     * @param childView the view to add
     */
    private void addChildView(View childView) {
        // Skips a null view and a view that is already attached, because ViewGroup.addView throws
        // for a child that has a parent. The index getChildCount() places the new view last.
        if (childView != null && childView.getParent() == null) {
            bottomSheetContainer.addView(childView, bottomSheetContainer.getChildCount());
        }
    }

    private void loadPackardViews() {
        final Runnable runnable = new Runnable() {
            public void run() {
                // Adds the view only if it is not attached yet, so a second onNetworkCallComplete
                // does not add it again.
                if (locationView == null || locationView.getLocUxView()==null
                        || locationView.getLocUxView().getParent() == null) {
                    addLocationView();
                    // The listener removes itself on its first callback, so the delegate
                    // recalibrates the sheet once, after the new child has been laid out.
                    bottomSheetContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Set dialog layout size
                                    bottomSheetDelegate.reCalibrateBottomSheetLayout();
                                    // No longer need to recalibrate the layout
                                    bottomSheetContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                    );
                    bottomSheetDelegate.setDialogClickable();
                }
            }
        };
        postDelayed(runnable, RECALIBRATE_INTERVAL);
    }

    /**
     * Start the rotation animation on the spinner.
     */
    private void startSpinnerAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), main.locux.R.anim.spinner_rotate);
        // Sets the duration to ANIMATION_DURATION (500 ms), replacing the value from the animation
        // resource.
        rotateAnimation.setDuration(ANIMATION_DURATION);
        View spinnerImage = bottomSheetContainer.findViewById(main.locux.R.id.spinnerImage);
        if (spinnerImage != null) {
            spinnerImage.startAnimation(rotateAnimation);
        }
    }

    /**
     * Stop the rotation animation on the spinner.
     */
    private void stopSpinnerAnimation() {
        View spinnerImage = bottomSheetContainer.findViewById(main.locux.R.id.spinnerImage);
        if (spinnerImage != null) {
            spinnerImage.clearAnimation();
        }
    }
}
