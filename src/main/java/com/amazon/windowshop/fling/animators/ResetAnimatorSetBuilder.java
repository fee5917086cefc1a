package com.amazon.windowshop.fling.animators;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * A stateful builder which allows additional animations to be added to ones that already exist for
 * the reset operation of a fling which happens after a fling has completed.
 */
public final class ResetAnimatorSetBuilder {
	/**
	 * Nothing here builds or plays these. Callers read this list directly, in the order animators
	 * were added.
	 */
	public List<Animator> mOnResetAnimators = new ArrayList<Animator>();
	
	/**
	 * Adds an animator for the reset operation of a fling
	 * @param animator The animator to add
	 * @return This instance, to allow chained calls
	 */
	public ResetAnimatorSetBuilder addOnResetAnimator(Animator animator) {
		mOnResetAnimators.add(animator);
		return this;
	}
}
