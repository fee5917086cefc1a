package com.amazon.windowshop.fling.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A stateful AnimatorSet that allows additional animations to be added to the fling
 */
public final class FlingAnimatorSetBuilder {
	public ImageView mAnimatedImage;
	public ValueAnimator mFlingAnimator;
	
	/**
	 * Animations to play during a fling operation
	 */
	private List<Animator> mDuringFlingAnimators = new ArrayList<Animator>();
	
	
	/**
	 * Creates a {@link FlingAnimatorSetBuilder} with the view being animated and the main fling
	 * animator
	 * @param animatedImage The {@link ImageView} with the fling biscuit (the image to be flung)
	 * @param flingAnimator The fling animator responsible for moving mAnimatedImage to its
	 *     destination
	 */
	public FlingAnimatorSetBuilder(ImageView animatedImage,
	                               ValueAnimator flingAnimator) {
		this.mAnimatedImage = animatedImage;
		this.mFlingAnimator = flingAnimator;
		// The main fling animator is always the first entry, so every built set includes it even
		// if nothing else is added.
		this.mDuringFlingAnimators.add(flingAnimator);
	}
	
	/**
	 * Adds an animator for a fling operation
	 * @param animator The animator to add
	 * @return This overall instance of {@link FlingAnimatorSetBuilder} since this class allows
	 * chained calls
	 */
	public FlingAnimatorSetBuilder addDuringFlingAnimator(Animator animator) {
		// Order of adding does not matter, since build plays all animators together.
		mDuringFlingAnimators.add(animator);
		return this;
	}
	
	/**
	 * Creates an {@link AnimatorSet} with all the current animators set to play at the same time
	 * @return An AnimatorSet that when started, will animate the ImageView in the direction of a
	 * fling operation
	 */
	public AnimatorSet build() {
		AnimatorSet result = new AnimatorSet();
		// Each call creates a new AnimatorSet over the same Animator instances, so sets from
		// repeated calls share those animators.
		result.playTogether(mDuringFlingAnimators);
		return result;
	}

	public ImageView getAnimatedImage() {
		return mAnimatedImage;
	}

	public ValueAnimator getFlingAnimator() {
		return mFlingAnimator;
	}
}
