/*
 * Applies an animated gradient background to an activity's root view, but only when the skin
 * configuration reports the gradient as animated. The static entry point checks that condition and
 * passes the activity to a helper that is created lazily and kept in a static field. The helper
 * sets an animation drawable as the root background, takes the fade durations from a resource and
 * starts the animation on the UI thread.
 */
package com.amazon.mShop.chrome;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;

public class AnimatedRainbowBackgroundHelper {

    private static AnimatedRainbowHelper mInternalHelper;

    public interface AnimatedRainbowHelper {
        void setAnimatedGradientBackground(Activity activity);
    }

    /**
     * Created on first use and reused after that; the check is not synchronized.
     */
    static AnimatedRainbowHelper getInternalHelper() {
        if (mInternalHelper == null) {
            mInternalHelper = new AnimatedRainbowHelperImpl();
        }
        return mInternalHelper;
    }

    public static void setAnimatedGradientBackgroundIfEnabled(final Activity activity) {
        if (activity != null
                && ShopKitProvider.getService(SkinConfigService.class).isGradientAnimated()) {
            getInternalHelper().setAnimatedGradientBackground(activity);
        }
    }

    protected static class AnimatedRainbowHelperImpl implements AnimatedRainbowHelper {

        @Override
        public void setAnimatedGradientBackground(final Activity activity) {
            View root = activity.getWindow().getDecorView().getRootView();
            root.setBackgroundResource(R.drawable.gradient_navbar_background_animation);
            AnimationDrawable animation = (AnimationDrawable) root.getBackground();
            // The fade durations are set and the animation is started only when the drawable is
            // not already running.
            if (!animation.isRunning()) {
                int stepDuration = activity.getResources()
                        .getInteger(R.integer.rainbow_gradient_step_animation_duration);
                animation.setEnterFadeDuration(stepDuration);
                animation.setExitFadeDuration(stepDuration);
                activity.runOnUiThread(animation::start);
            }
        }
    }
}
