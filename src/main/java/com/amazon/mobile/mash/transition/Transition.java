package com.amazon.mobile.mash.transition;

import android.animation.Animator;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An animation of a navigation: it resolves its target view through a {@link TransitionManager}
 * and prepares the animator that plays it. Transitions travel with intents, so they are
 * parcelable.
 */
public interface Transition extends Parcelable {

    /** No animation. */
    Transition NONE = new Basic(TransitionType.NONE);

    /** The host's default animation. */
    Transition UNDEFINED = new Basic(TransitionType.UNDEFINED);

    TransitionController resolve(TransitionManager transitionManager);

    /**
     * @return the animator of this transition, or null if it has nothing to animate
     */
    Animator prepare(TransitionManager transitionManager);

    /**
     * Restores what {@link #prepare} changed.
     */
    void reset(TransitionManager transitionManager);

    TransitionType getType();

    long getTotalDuration();

    /**
     * A transition of a type only, without a target of its own.
     */
    final class Basic extends AbsTransition {
        public static final Parcelable.Creator<Basic> CREATOR = new Parcelable.Creator<Basic>() {
            @Override
            public Basic createFromParcel(Parcel source) {
                Basic basic = new Basic(TransitionType.values()[source.readInt()]);
                basic.readFromParcel(source);
                return basic;
            }

            @Override
            public Basic[] newArray(int size) {
                return new Basic[size];
            }
        };

        public Basic(TransitionType type) {
            super(type);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(getType().ordinal());
            super.writeToParcel(dest, flags);
        }
    }
}
