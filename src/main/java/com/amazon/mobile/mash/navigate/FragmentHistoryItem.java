/*
 * Records one entry of a fragment back stack and moves its fragment between three states: ACTIVE
 * (added and attached), DETACHED (still held by the FragmentManager) and REMOVED (only saved
 * instance state and arguments kept). Each transition queues operations on a caller-supplied
 * FragmentTransaction and never commits it. The random tag given at construction is how every
 * method finds the live fragment again through the FragmentManager. The whole record, bookmarks
 * and saved state included, is Parcelable and is rebuilt field by field in the order it was
 * written.
 */
package com.amazon.mobile.mash.navigate;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.cordova.LOG;

final class FragmentHistoryItem implements Parcelable {
    private static enum State {
        ACTIVE, DETACHED, REMOVED;
    }

    /**
     * Random UUID used as the FragmentManager tag; it is parceled too, so a restored item looks up
     * the same fragment.
     */
    private String mFragmentTag;
    private Class<? extends Fragment> mFragmentClass;
    /**
     * Holds data only while REMOVED, set by enterRemovedState and cleared by enterActiveState once
     * the fragment is rebuilt.
     */
    private Fragment.SavedState mSavedState;
    private List<String> mBookmarks;
    private int mIntraPageCount;
    private boolean mIsInstantBackEnabled;
    private FragmentKey mFragmentKey;
    /**
     * New items start ACTIVE; enterRemovedState rejects ACTIVE and enterDetachedState rejects
     * REMOVED, so removal has to pass through DETACHED.
     */
    private State mState = State.ACTIVE;
    private ActionBarMode mActionBarMode;
    private Bundle mFragmentArguments;

    @SuppressWarnings("unchecked")
    private FragmentHistoryItem(Parcel source) {
        this.mFragmentTag = source.readString();
        try {
            mFragmentClass = (Class<? extends Fragment>) Class.forName(source
                    .readString());
        } catch (ClassNotFoundException e) {
            LOG.e(FragmentStack.TAG, "create FragmentHistoryItem error:", e);
        }
        mSavedState = source.readParcelable(Fragment.SavedState.class.getClassLoader());
        mFragmentArguments = source.readBundle();
        mBookmarks = new ArrayList<String>();
        // Bookmarks were written as an Object array, so each element is cast back to String.
        Object[] object = source.readArray(String.class.getClassLoader());
        for (Object bookmark : object) {
            mBookmarks.add((String) bookmark);
        }
        mIntraPageCount = source.readInt();
        this.mIsInstantBackEnabled = source.readByte() != 0;
        this.mState = State.valueOf(source.readString());
        this.mFragmentKey = source.readParcelable(FragmentKey.class
                .getClassLoader());
        this.mActionBarMode = ActionBarMode.getActionBarMode(source.readString());
    }

    /**
     * A fresh item gets a new tag; class, bookmarks and counts stay unset until initActiveState or
     * update copies them from a live fragment.
     */
    public FragmentHistoryItem(FragmentKey fragmentKey,
            ActionBarMode actionBarMode) {
        this.mFragmentTag = UUID.randomUUID().toString();
        this.mFragmentKey = fragmentKey;
        this.mActionBarMode = actionBarMode;
    }

    ActionBarMode getActionBarMode() {
        return mActionBarMode;
    }

    void setActionBarMode(ActionBarMode actionBarMode) {
        this.mActionBarMode = actionBarMode;
    }

    public boolean matches(FragmentKey fragmentKey) {
        return mFragmentKey.matches(fragmentKey);
    }

    /**
     * Snapshots the fragment before queuing the add under this item's tag, so the record is filled
     * in from the first entry on.
     */
    public void initActiveState(FragmentStateHandler activeFragment,
            FragmentTransaction fragmentTransaction, int containerViewId) {
        update(activeFragment);
        fragmentTransaction.add(containerViewId, (Fragment) activeFragment,
                mFragmentTag);
    }

    public void update(FragmentStateHandler activeFragment) {
        mFragmentClass = (Class<? extends Fragment>) ((Fragment) activeFragment).getClass();
        mBookmarks = activeFragment.copyBookmarks();
        mIntraPageCount = activeFragment.getIntraPageCount();
        mIsInstantBackEnabled = activeFragment.isInstantBackEnabled();
    }

    public String getFragmentTag() {
        return mFragmentTag;
    }

    public int getIntraPageCount() {
        return mIntraPageCount;
    }

    /**
     * Returns false on a fresh item whose bookmark list was never filled.
     */
    public boolean hasBookmark(String bookmark) {
        return mBookmarks != null && mBookmarks.contains(bookmark);
    }

    /**
     * Compares with the first bookmark only; get(0) throws if the list is empty.
     */
    public boolean isFirstIntraPage(String bookmark) {
        return bookmark.equals(mBookmarks.get(0));
    }

    boolean isRemoved() {
        return mState == State.REMOVED;
    }

    private void assertState(boolean isViableToChange, String errorMessage) {
        if (!isViableToChange) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * If no fragment has the tag or canDestroy returns false, nothing changes and the item keeps
     * its current state; otherwise instance state and arguments are saved before the remove is
     * queued.
     */
    public void enterRemovedState(FragmentManager fragmentManager,
            FragmentTransaction fragmentTransaction) {
        assertState(this.mState != State.ACTIVE,
                "Not allow to transit state from ACTIVE to REMOVED directly!");
        Fragment topFragment = fragmentManager
                .findFragmentByTag(this.mFragmentTag);
        if (topFragment != null) {
            FragmentStateHandler topFragmentState = (FragmentStateHandler) topFragment;
            if (topFragmentState.canDestroy()) {
                this.mState = State.REMOVED;
                this.mSavedState = fragmentManager
                        .saveFragmentInstanceState(topFragment);

                this.mFragmentArguments = topFragment.getArguments();
                fragmentTransaction.remove(topFragment);
            }
        }
    }

    /**
     * Refreshes the snapshot from the live fragment before detaching it; the state becomes
     * DETACHED even when no fragment with the tag exists.
     */
    public void enterDetachedState(FragmentManager fragmentManager,
            FragmentTransaction fragmentTransaction) {
        assertState(this.mState != State.REMOVED,
                "Not allow to transit state from REMOVED to DETACHED directly!");
        Fragment topFragment = fragmentManager
                .findFragmentByTag(this.mFragmentTag);
        if (topFragment != null) {
            FragmentStateHandler topFragmentState = (FragmentStateHandler) topFragment;
            this.update(topFragmentState);
            fragmentTransaction.detach(topFragment);
        }
        this.mState = State.DETACHED;
    }

    /**
     * From REMOVED, builds a new fragment of the recorded class from the saved arguments and
     * state, then drops those copies; from DETACHED, re-attaches the existing fragment; from
     * ACTIVE, only looks it up, and the result is null if the manager holds no fragment with the
     * tag.
     */
    public Fragment enterActiveState(Context context,
            FragmentManager fragmentManager,
            FragmentTransaction fragmentTransaction, int containerViewId) {
        Fragment topFragment = null;
        if (this.mState == State.REMOVED) {
            String className = this.mFragmentClass.getName();
            topFragment = Fragment.instantiate(context, className, this.mFragmentArguments);
            // The initial saved state is set before the fragment is added to the transaction.
            topFragment.setInitialSavedState(mSavedState);
            this.mSavedState = null;
            this.mFragmentArguments = null;
            fragmentTransaction.add(containerViewId, topFragment,
                    mFragmentTag);
        } else {
            topFragment = fragmentManager.findFragmentByTag(this.mFragmentTag);
            if (this.mState == State.DETACHED) {
                fragmentTransaction.attach(topFragment);
            }
        }
        this.mState = State.ACTIVE;
        return topFragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFragmentTag);
        dest.writeString(this.mFragmentClass.getName());
        dest.writeParcelable(this.mSavedState, 0);
        dest.writeBundle(this.mFragmentArguments);
        dest.writeArray(this.mBookmarks.toArray());
        dest.writeInt(this.mIntraPageCount);
        // The boolean travels as a byte, 1 or 0, and is read back as non-zero.
        dest.writeByte((byte) (this.mIsInstantBackEnabled ? 1 : 0));
        dest.writeString(this.mState.name());
        dest.writeParcelable(this.mFragmentKey, flags);
        dest.writeString(this.mActionBarMode.getValue());
    }

    public static final Parcelable.Creator<FragmentHistoryItem> CREATOR = new Parcelable.Creator<FragmentHistoryItem>() {

        @Override
        public FragmentHistoryItem createFromParcel(Parcel source) {
            return new FragmentHistoryItem(source);
        }

        @Override
        public FragmentHistoryItem[] newArray(int size) {
            return new FragmentHistoryItem[size];
        }
    };

}
