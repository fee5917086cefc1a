/*
 * Shows the camera ingress list when the search bar text is empty and hides it when there is text,
 * also toggling the camera icon. isISSCameraIngressShown tracks the list state:
 * updateCamerIngressView sets it from the view's visibility, and the two slide methods flip it.
 * Both slide methods post their work with a 300 ms delay and check the flag only when the work
 * runs, so repeated edits in the same direction start one animation. The constructor runs an
 * update at once, and reset clears the flag only when the style prompt flag is on.
 */
package com.amazon.vsearch.v2.iss.util;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.amazon.vsearch.R;
import com.amazon.vsearch.v2.iss.ISSCameraIngressListView;
import com.amazon.vsearch.v2.iss.metrics.CustomIngressMetrics;
import com.amazon.vsearch.weblab.ModesWeblabHelper;

/**
 * Shows or hides the camera ingress list as the search bar text changes.
 */
public class ISSCameraIngressTextWatcher implements TextWatcher {


    private static String TAG = ISSCameraIngressTextWatcher.class.getSimpleName();
    /**
     * Only the slide runnables set this back to false; updateCamerIngressView can only set it
     * true.
     */
    private boolean isISSCameraIngressShown;
    private ISSCameraIngressListView issCameraIngressListView;
    private ViewGroup mSearchBar;
    private ModesWeblabHelper mModesWeblabHelper;
    private EditText mSearchBarText;

    public ISSCameraIngressTextWatcher(ISSCameraIngressListView issCameraIngressListView, ViewGroup searchBar, ModesWeblabHelper modesWeblabHelper) {
        this.issCameraIngressListView = issCameraIngressListView;
        this.mSearchBar = searchBar;
        // The search bar must contain a view with id rs_search_src_text, and it is cast to
        // EditText.
        mSearchBarText = (EditText) searchBar.findViewById(R.id.rs_search_src_text);
        this.mModesWeblabHelper = modesWeblabHelper;
        // Applies the rule to the text already present, so the list matches it from creation.
        updateCamerIngressView();
    }

    public void reset() {
        // When the prompt flag is off, the flag and any running animation are left as they are.
        if (mModesWeblabHelper.isStyleISSPromptEnabled()) {
            isISSCameraIngressShown = false;
            issCameraIngressListView.clearAnimation();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCamerIngressView();

    }

    private void updateCamerIngressView() {
        // A list that is already visible marks the state as shown, which makes a pending slide up
        // do nothing.
        if(issCameraIngressListView.getVisibility() == View.VISIBLE)
            isISSCameraIngressShown = true;

        final View cameraImage = mSearchBar.findViewById(com.amazon.mShop.android.lib.R.id.search_right_cam_img);

        if (mSearchBarText.getText().length() == 0 || mSearchBarText.getText().toString().isEmpty()) {
            issCameraIngressListView.getAdapter().notifyDataSetChanged();
            if (cameraImage != null) {
                cameraImage.setVisibility(View.INVISIBLE);
            }
            // Empty text hides the camera icon, refreshes the adapter and slides the list up. Any
            // text shows the icon and slides the list down.
            slideUpCameraIngress(issCameraIngressListView);
        } else {
            if (cameraImage != null) {
                cameraImage.setVisibility(View.VISIBLE);
            }
            slideDownCameraIngress(issCameraIngressListView);
        }
    }

    private void slideUpCameraIngress(final View view) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread that calls afterTextChanged.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isISSCameraIngressShown) {
                    view.clearAnimation();
                    view.setVisibility(View.VISIBLE);
                    isISSCameraIngressShown = true;
                    // The view starts one view height lower and moves to its place. For a height
                    // of 120 px, it moves from y=120 to y=0 over 300 ms.
                    TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
                    animate.setDuration(300);
                    animate.setFillAfter(true);
                    animate.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The displayed metrics are logged once the slide finishes. With both
                            // flags on, the style and product search displays are logged.
                            // Otherwise, the camera display is logged. The argument "ISSInFocus"
                            // matches IngressMetrics.CameraIngress.CAMERAINGRESS_ISSINFOCUS.
                            if (mModesWeblabHelper.isStyleISSPromptEnabled() && mModesWeblabHelper.isStyleSnapEnabled()) {
                                CustomIngressMetrics.getInstance(issCameraIngressListView.getContext()).logCameraIngressStyleDisplayed("ISSInFocus");
                                CustomIngressMetrics.getInstance(issCameraIngressListView.getContext()).logCameraIngressProductSearchDisplayed("ISSInFocus");
                            } else {
                                CustomIngressMetrics.getInstance(issCameraIngressListView.getContext()).logCameraIngressCameraDisplayed("ISSInFocus");
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    view.startAnimation(animate);
                }
            }
        }, 300);
    }

    private void slideDownCameraIngress(final View view) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isISSCameraIngressShown) {
                    view.clearAnimation();

                    // The view is made invisible first, then moved from y=0 to its own height over
                    // 300 ms. There is no fillAfter, so the offset is dropped when the animation
                    // ends.
                    view.setVisibility(View.INVISIBLE);
                    TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
                    animate.setDuration(300);
                    view.startAnimation(animate);
                    // Clearing the flag lets the next empty-text update slide the list back up.
                    isISSCameraIngressShown = false;
                    view.invalidate();
                }
            }
        }, 300);
    }

}
