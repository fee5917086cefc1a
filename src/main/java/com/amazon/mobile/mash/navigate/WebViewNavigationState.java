/*
 * Holds the transition types that brought a web view page in and that take it out, plus an
 * optional bookmark name, and parcels all three so they outlive the page. findBookmark searches a
 * NavigationStack of these states for the page carrying a given bookmark, through the stack's
 * FindCallback.
 */
package com.amazon.mobile.mash.navigate;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mobile.mash.transition.TransitionType;

/**
 * The state of one page of a web view's history: how it was entered, how it leaves, and its
 * bookmark.
 */
public final class WebViewNavigationState implements NavigationState {
    private final TransitionType mEnteringTransitionType;
    private final TransitionType mExitingTransitionType;
    private String mBookmark;

    public WebViewNavigationState(TransitionType transitionType) {
        // One type serves both directions, so the page enters and leaves with the same animation.
        this(transitionType, transitionType);
    }

    public WebViewNavigationState(TransitionType enteringType, TransitionType exitingType) {
        mEnteringTransitionType = enteringType;
        mExitingTransitionType = exitingType;
    }

    public TransitionType getEnteringTransitionType() {
        return mEnteringTransitionType;
    }

    public TransitionType getExitingTransitionType() {
        return mExitingTransitionType;
    }

    public String getBookmark() {
        return mBookmark;
    }

    public void setBookmark(String bookmark) {
        mBookmark = bookmark;
    }

    /**
     * @return how many pages back from the current one the bookmark is, or -1
     */
    public static int findBookmark(NavigationStack<WebViewNavigationState> stack,
            final String bookmark) {
        return stack.find(new NavigationStack.FindCallback<WebViewNavigationState>() {
            @Override
            protected boolean matches(WebViewNavigationState state) {
                // A null bookmark never matches any page, not even one whose own bookmark is null.
                return bookmark != null && bookmark.equals(state.mBookmark);
            }
        });
    }

    @Override
    public String toString() {
        return "WebViewNavigationState{" + mEnteringTransitionType + "/" + mExitingTransitionType
                + ", bookmark=" + mBookmark + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enum constants are written by name rather than ordinal, and the order here (entering,
        // exiting, bookmark) must match the reads in createFromParcel.
        dest.writeString(mEnteringTransitionType.name());
        dest.writeString(mExitingTransitionType.name());
        dest.writeString(mBookmark);
    }

    public static final Parcelable.Creator<WebViewNavigationState> CREATOR =
            new Parcelable.Creator<WebViewNavigationState>() {
                @Override
                public WebViewNavigationState createFromParcel(Parcel source) {
                    // Java evaluates arguments left to right, so the first string read becomes the
                    // entering type and the second the exiting type; valueOf throws on a name that
                    // no TransitionType has.
                    WebViewNavigationState state = new WebViewNavigationState(
                            TransitionType.valueOf(source.readString()),
                            TransitionType.valueOf(source.readString()));
                    // Set directly because no constructor takes a bookmark; it may be null.
                    state.mBookmark = source.readString();
                    return state;
                }

                @Override
                public WebViewNavigationState[] newArray(int size) {
                    return new WebViewNavigationState[size];
                }
            };
}
