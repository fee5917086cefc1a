/*
 * Shows a success message by sliding a view up into place, holding it on screen, then sliding it
 * back down and hiding it. The constructor reads the offset and the three timings once from
 * resources. showNotification sets the check mark first and then starts the slide-up. When the
 * slide-up ends, its listener starts the slide-down, so the two animations always run in that
 * order on the same view.
 */
package com.amazon.mShop.fling.fling;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.amazon.mShop.R;

/**
 * Handles showing the success animation. Takes the view which has it, a message to show,
 * and a boolean indicating whether the check mark is shown.
 */
public class SuccessNotificationHandler {
	private final View mSuccessNotificationView;

	private final int mPositionYOffset;
	private final int mSlideUpDuration;
	private final int mSlideDownDuration;
	private final int mNotificationDuration;

	public SuccessNotificationHandler(final View successNotificationView) {
		mSuccessNotificationView = successNotificationView;

		final Resources resources = mSuccessNotificationView.getContext().getResources();
		mPositionYOffset = resources.getDimensionPixelSize(R.dimen.fling_success_notification_y_offset);
		mSlideUpDuration = resources.getInteger(R.integer.fling_success_notification_slide_up_ms);
		mSlideDownDuration = resources.getInteger(R.integer.fling_success_notification_slide_down_ms);
		mNotificationDuration = resources.getInteger(R.integer.fling_success_notification_duration_ms);
	}

	private void animateShowSuccessNotification(final String message) {
		final TextView messageView = (TextView) mSuccessNotificationView.findViewById(R.id.fling_success_notification_message);
		messageView.setText(message);

		final AnimationSet slideUpAnimation = new AnimationSet(false);
		// Fill-after keeps the view at its raised position between the two animations; without it
		// the view would snap back to its layout position before the slide-down begins.
		slideUpAnimation.setFillAfter(true);

		// Height is read each time a notification is shown; with height 100 and offset 20, the
		// view moves from 120 px below its layout position up to 20 px below it.
		final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mSuccessNotificationView.getHeight() + mPositionYOffset, mPositionYOffset);
		translateAnimation.setDuration(mSlideUpDuration);
		slideUpAnimation.addAnimation(translateAnimation);

		slideUpAnimation.setInterpolator(new AccelerateInterpolator());
		slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(final Animation animation) {
				// The view becomes visible only once the slide starts, so it never appears before
				// it begins moving in.
				mSuccessNotificationView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// Chains the hide step, so every shown message is later hidden without the caller
				// doing anything.
				animateHideSuccessNotification();
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}
		});
		mSuccessNotificationView.startAnimation(slideUpAnimation);
	}

	private void animateHideSuccessNotification() {
		final AnimationSet slideDownAnimation = new AnimationSet(false);
		// The start offset is how long the message stays still on screen before it moves down.
		slideDownAnimation.setStartOffset(mNotificationDuration);

		// Runs the slide-up path in reverse, from the offset back down to height plus offset.
		final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mPositionYOffset, mSuccessNotificationView.getHeight() + mPositionYOffset);
		translateAnimation.setDuration(mSlideDownDuration);
		slideDownAnimation.addAnimation(translateAnimation);

		slideDownAnimation.setInterpolator(new AccelerateInterpolator());
		slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// This set has no fill-after, so hiding the view here stops it from reappearing at
				// its layout position.
				mSuccessNotificationView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}
		});
		mSuccessNotificationView.startAnimation(slideDownAnimation);
	}

	public void showNotification(final String message, final boolean showCheckMark) {
		final View successCheckMark = mSuccessNotificationView.findViewById(R.id.fling_success_notification_checkmark);
		// Set before the animation starts so the icon state is already correct when the view
		// becomes visible.
		successCheckMark.setVisibility(showCheckMark ? View.VISIBLE : View.GONE);
		animateShowSuccessNotification(message);
	}
}
