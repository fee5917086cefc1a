package com.amazon.mobile.mash.navigate;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.UUID;

/**
 * A single item in the navigation stack. Each item has it's own navigation stack of
 * web views which represent the state of the web view that lives in the current fragment. Thus each
 * "page" in the app has it's own navigation history.
 *
 * There are 3 states in the life of a {@link FragmentStackItem}:
 * <p><ul>
 * <li>First set by {@link #enterActiveState}:
 *     {@link FragmentStackItem.State#ACTIVE} means the fragment exists, and is visible.
 * <li>Second set by {@link #enterDetachedState}:
 *     {@link FragmentStackItem.State#DETACHED} means the fragment exists, but is detached.
 * <li>Third set by {@link #enterRemovedState}:
 *     {@link FragmentStackItem.State#REMOVED} means the fragment has been discarded, and will be
 *     recreated at next activation.
 * </ul></p>
 */
@SuppressWarnings("unchecked")
public final class FragmentStackItem implements NavigationState {

    /**
     * State of the fragment that holds this navigation stack and its children's web views.
     */
    private enum State {
        /**
         * Allowed moves are ACTIVE to DETACHED, DETACHED to REMOVED, and REMOVED or DETACHED back
         * to ACTIVE.
         */
        ACTIVE,
        DETACHED,
        REMOVED;
    }

    private final static String TAG = FragmentStackItem.class.getSimpleName();

    /** Web views */
    private final NavigationStack<WebViewNavigationState> mStack;

    /** The fragment tag. */
    private final String mFragmentTag;

    /** The fragment class name. */
    private final String mFragmentName;

    /** The saved state of the fragment, kept while it is removed. */
    private Fragment.SavedState mSavedState;

    /** The arguments used to recreate the fragment, kept while it is removed. */
    private Bundle mFragmentArguments;

    /** State of the fragment. */
    private State mState = State.ACTIVE;

    private ActionBarMode mActionBarMode;

    /**
     * Constructor used to restore from a parcel.
     *
     * @param src the parcel to read from.
     */
    private FragmentStackItem(Parcel src) {
        // Read order must match writeToParcel exactly: stack, tag, name, saved state, arguments,
        // state, then action bar mode.
        mStack = (NavigationStack<WebViewNavigationState>) src.readParcelable(FragmentStack.class.getClassLoader());
        if (null == mStack) {
            // Rejecting null here means getChildStack() never returns null.
            throw new IllegalArgumentException("Stack must not be null");
        }

        mFragmentTag = src.readString();
        mFragmentName = src.readString();
        mSavedState = src.readParcelable(Fragment.SavedState.class.getClassLoader());
        mFragmentArguments = src.readBundle();
        // valueOf throws IllegalArgumentException for any name that is not a State; writeToParcel
        // writes name().
        mState = State.valueOf(src.readString());
        mActionBarMode = ActionBarMode.getActionBarMode(src.readString());
    }

    /**
     * Constructor.  Fix the immutable fields.  Initial state is {@link State#ACTIVE}.
     *
     * @param initialFragment the initial child fragment.
     * @param actionBarMode ActionBarMode type which determines the visibility of the action bar for a child fragment
     */
    public FragmentStackItem(FragmentStateHandler initialFragment, ActionBarMode actionBarMode) {
        mStack = new NavigationStack<WebViewNavigationState>();
        // A random UUID gives each item its own tag, which every transaction lookup uses to find
        // this item's fragment.
        mFragmentTag = UUID.randomUUID().toString();
        // The class name is kept so a removed fragment can be recreated with Fragment.instantiate.
        // That needs a public no-argument constructor.
        mFragmentName = initialFragment.getClass().getName();
        mActionBarMode = actionBarMode;
    }

    /**
     * Get the child stack of web view states.
     * @return stack
     */
    public NavigationStack<WebViewNavigationState> getChildStack() {
        return mStack;
    }

    /**
     * View the ActionBarMode type for a child fragment
     */
    ActionBarMode getActionBarMode() {
        return mActionBarMode;
    }

    /**
     * Set the ActionBarMode type for a child fragment
     */
    void setActionBarMode(ActionBarMode actionBarMode) {
        mActionBarMode = actionBarMode;
    }

    /**
     * Use this method to test if an intrapage Op is the first intra OR if it triggers a navigation
     * for the FragmentStack to handle. Bookmarks are tracked on each FragmentStackItem.
     * @param bookmark a bookmark to search for.
     * @return {@code true} if the bookmark is found at index {@code size - 1} of the child stack
     */
    public boolean isFirstIntraPage(String bookmark) {
        // Not-found is -1, as BookmarkCallback shows. With an empty child stack, size() - 1 is
        // also -1, so an unknown bookmark then returns true.
        return WebViewNavigationState.findBookmark(mStack, bookmark) == (mStack.size() - 1);
    }

    /**
     * Initialize the new fragment level of the backstack.
     * <b>The transaction is <em>not</em> {@link SwitchTransaction#commit()}</b>.
     * @param fragment the fragment to add to the transaction.
     */
    public void initActiveState(FragmentStateHandler fragment, SwitchTransaction transaction) {
        update(fragment);
        // The tag added here is the one the later state methods look up.
        transaction.add((Fragment) fragment, mFragmentTag); // user must still commit the transaction
    }

    /**
     * Set the fragment parameters for future recreation.
     * @param fragment the currently attached/visible fragment
     */
    public void update(FragmentStateHandler fragment) {
        fragment.flush(this);
    }

    /**
     * Get the tag of the fragment this stack item represents.
     * @return the fragment tag
     */
    public String getFragmentTag() {
        return mFragmentTag;
    }

    /**
     * @return true if the fragment has been removed and must be recreated at next activation.
     */
    boolean isRemoved() {
        return (mState == State.REMOVED);
    }

    /**
     * Make sure the fragment can be destroyed, then throw away the deceased. <b>The transaction is
     * <em>not</em> {@link SwitchTransaction#commit()}</b>.
     *
     * @param transaction the fragment transaction to remove, but not {@link SwitchTransaction}
     */
    public void enterRemovedState(SwitchTransaction transaction) {
        assertNotState(State.ACTIVE);
        Fragment fragment =transaction.findFragmentByTag(mFragmentTag);
        // Nothing changes unless the fragment exists and agrees to be destroyed. The state then
        // stays as it was and no saved state is taken. The fragment must implement
        // FragmentStateHandler, or this cast throws.
        if ((fragment != null) && (((FragmentStateHandler) fragment).canDestroy())) {
            mState = State.REMOVED;
            // Saved state and arguments are taken before the remove is queued, so enterActiveState
            // can rebuild the fragment from them.
            mSavedState = transaction.saveFragmentInstanceState(fragment);
            mFragmentArguments = fragment.getArguments();
            transaction.remove(fragment); // user must still commit the transaction
        }
    }

    /**
     * Detach the fragment, but do not consider it to be removed from the parent
     * {@link #getChildStack()}. <b>The transaction is <em>not</em>
     * {@link SwitchTransaction#commit()}</b>.
     *
     * @param transaction the detached fragment
     */
    public void enterDetachedState(SwitchTransaction transaction) {
        assertNotState(State.REMOVED);
        Fragment fragment = transaction.findFragmentByTag(mFragmentTag);
        if (fragment != null) {
            // State is flushed before detaching, so this item holds the latest values while the
            // fragment is detached.
            update((FragmentStateHandler) fragment); // restore in enterActiveState
            transaction.detach(fragment); // user must still commit the transaction
        }
        // Set even when no fragment was found under the tag.
        mState = State.DETACHED;
    }

    /**
     * Re-create the deceased. <b>The transaction is <em>not</em>
     * {@link SwitchTransaction#commit()}</b>.
     * @param context the current application/activity context
     * @param transaction the fragment transaction to add or attach, but not {@link SwitchTransaction}
     */
    public Fragment enterActiveState(Context context, SwitchTransaction transaction) {
        Fragment fragment;
        if (mState == State.REMOVED) {
            Log.d(TAG, "Resurrecting removed fragment " + mFragmentName + " with tag " + mFragmentTag);
            // The fragment is rebuilt from the class name and arguments kept by enterRemovedState.
            fragment = Fragment.instantiate(context, mFragmentName, mFragmentArguments);
            ((NavigationHost)fragment).setNavigationState(this);
            if (null != mSavedState) {
                fragment.setInitialSavedState(mSavedState);
                // Saved state is applied once. Clearing it, and the arguments below, stops it
                // being reused or written to a parcel.
                mSavedState = null;
            }
            mFragmentArguments = null;
            transaction.add(fragment, mFragmentTag); // user must still commit the transaction
        } else {
            // ACTIVE and DETACHED both look the fragment up by tag; the result is null if no
            // fragment has that tag. Only DETACHED needs an attach.
            fragment = transaction.findFragmentByTag(mFragmentTag);
            if (mState == State.DETACHED) {
                transaction.attach(fragment); // user must still commit the transaction
            }
        }
        mState = State.ACTIVE;
        return fragment;
    }

    /**
     * Find the item that has the given bookmark.
     *
     * @param stack the stack to search, in order from the bottom up.
     * @param bookmark the bookmark to find.
     * @return the index from the top of the stack.
     */
    public static int findBookmark(
            NavigationStack<? extends FragmentStackItem> stack, String bookmark) {
        return stack.find(new BookmarkCallback(bookmark));
    }

    /**
     * Find the first non-empty item in the stack.
     *
     * @param stack the stack to search, in order from the bottom up.
     * @return the index from the top of the stack.
     */
    public static int findFirstNonEmpty(
            NavigationStack<? extends FragmentStackItem> stack) {
        return stack.find(new NonEmptyCallback());
    }

    /**
     * {@link NavigationStack.FindCallback} that matches items with a non-empty child stack.
     */
    private static final class NonEmptyCallback
            extends NavigationStack.FindCallback<FragmentStackItem> {

        @Override
        protected boolean matches(FragmentStackItem t) {
            return !t.getChildStack().isEmpty();
        }
    }

    /**
     * {@link NavigationStack.FindCallback} that matches on a bookmark.
     */
    private static final class BookmarkCallback
            extends NavigationStack.FindCallback<FragmentStackItem> {

        private final String mBookmark;

        BookmarkCallback(String bookmark) {
            mBookmark = bookmark;
        }

        @Override
        protected boolean matches(FragmentStackItem t) {
            return WebViewNavigationState.findBookmark(t.getChildStack(), mBookmark) != -1;
        }
    }


    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mStack, flags);
        dest.writeString(mFragmentTag);
        dest.writeString(mFragmentName);
        dest.writeParcelable(mSavedState, 0);
        // A null bundle is written as null, and readBundle returns null for it.
        dest.writeBundle(mFragmentArguments);
        dest.writeString(mState.name());
        // mActionBarMode must be non-null here, or getValue() throws NullPointerException.
        dest.writeString(mActionBarMode.getValue());
    }


    /**
     * The parcel creator.
     */
    public static final Parcelable.Creator<FragmentStackItem> CREATOR
            = new Parcelable.Creator<FragmentStackItem>() {

        @Override
        public FragmentStackItem createFromParcel(Parcel source) {
            return new FragmentStackItem(source);
        }

        @Override
        public FragmentStackItem[] newArray(int size) {
            return new FragmentStackItem[size];
        }
    };

    @Override
    public String toString() {
        return " tag=" + mFragmentTag + " children=" + mStack;
    }

    private void assertNotState(State assertedState) {
    }
}
