package com.amazon.mobile.mash.navigate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A parcelable stack of navigation states. {@link #get} and {@link #remove} count from the bottom
 * (0 is the oldest entry); {@link #some} and {@link #find} search from the top and pass the
 * distance from the top (0 is the top entry).
 */
public class NavigationStack<T extends Parcelable> implements Parcelable, Iterable<T> {

    /**
     * Visits an entry; returning true stops the search.
     */
    public interface Callback<T> {
        boolean accept(T item, int index);
    }

    /**
     * Finds the first entry from the top that matches.
     */
    public abstract static class FindCallback<T> implements Callback<T> {
        @Override
        public boolean accept(T item, int index) {
            return matches(item);
        }

        protected abstract boolean matches(T t);
    }

    private final ArrayList<T> mItems = new ArrayList<T>();

    public NavigationStack() {
    }

    public void push(T item) {
        mItems.add(item);
    }

    /**
     * @return the top entry, removed, or null if the stack is empty
     */
    public T pop() {
        return mItems.isEmpty() ? null : mItems.remove(mItems.size() - 1);
    }

    /**
     * Removes the top {@code count} entries.
     */
    public void pop(int count) {
        for (int i = 0; i < count && !mItems.isEmpty(); i++) {
            mItems.remove(mItems.size() - 1);
        }
    }

    /**
     * @return the top entry, or null if the stack is empty
     */
    public T peek() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    public T get(int index) {
        return mItems.get(index);
    }

    public T remove(int index) {
        return mItems.remove(index);
    }

    public int size() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void clear() {
        mItems.clear();
    }

    /**
     * @return true if the callback accepted an entry
     */
    public boolean some(Callback<? super T> callback) {
        return find(callback) != -1;
    }

    /**
     * @return the distance from the top of the first entry that the callback accepts, or -1
     */
    public int find(Callback<? super T> callback) {
        for (int index = 0; index < mItems.size(); index++) {
            if (callback.accept(mItems.get(mItems.size() - 1 - index), index)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<T>(mItems).iterator();
    }

    @Override
    public String toString() {
        return mItems.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mItems.size());
        for (T item : mItems) {
            dest.writeParcelable(item, flags);
        }
    }

    @SuppressWarnings("unchecked")
    protected NavigationStack(Parcel in) {
        final int size = in.readInt();
        for (int i = 0; i < size; i++) {
            mItems.add((T) in.readParcelable(NavigationStack.class.getClassLoader()));
        }
    }

    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator<NavigationStack> CREATOR =
            new Parcelable.Creator<NavigationStack>() {
                @Override
                public NavigationStack createFromParcel(Parcel source) {
                    return new NavigationStack(source);
                }

                @Override
                public NavigationStack[] newArray(int size) {
                    return new NavigationStack[size];
                }
            };
}
