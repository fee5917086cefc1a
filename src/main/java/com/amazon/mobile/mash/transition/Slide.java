package com.amazon.mobile.mash.transition;

import android.animation.Animator;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mobile.mash.navigate.FragmentStack;

/**
 * The slide of a fragment stack: the stack plays its push and pop animations, so this transition
 * has no animator of its own.
 */
public final class Slide extends AbsTransition {
    public static final Parcelable.Creator<Slide> CREATOR = new Parcelable.Creator<Slide>() {
        @Override
        public Slide createFromParcel(Parcel source) {
            Slide slide = new Slide(null);
            slide.readFromParcel(source);
            return slide;
        }

        @Override
        public Slide[] newArray(int size) {
            return new Slide[size];
        }
    };

    private final FragmentStack mFragmentStack;

    public Slide(FragmentStack fragmentStack) {
        super(TransitionType.SLIDE);
        mFragmentStack = fragmentStack;
    }

    public FragmentStack getFragmentStack() {
        return mFragmentStack;
    }

    @Override
    public Animator prepare(TransitionManager transitionManager) {
        return null;
    }
}
