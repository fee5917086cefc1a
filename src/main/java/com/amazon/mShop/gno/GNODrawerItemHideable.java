package com.amazon.mShop.gno;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * A menu entry that is shown only while its callable says it is not hidden. The callable is asked
 * each time the menu's visible entries are worked out, so it follows the current state (sign-in,
 * Prime, weblabs).
 */
public class GNODrawerItemHideable extends GNODrawerItemSimple {
    private static final String TAG = GNODrawerItemHideable.class.getSimpleName();

    private Callable<Boolean> mIsHiddenCallable;

    public GNODrawerItemHideable(final Context context, final String id) {
        super(context, id);
    }

    public static GNODrawerItemHideable.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemHideable.Builder<>(new GNODrawerItemHideable(context, id));
    }

    public void setIsHiddenCallable(final Callable<Boolean> isHiddenCallable) {
        mIsHiddenCallable = isHiddenCallable;
    }

    /**
     * @return what the callable answers now; false without a callable, true when it throws.
     */
    @Override
    public boolean isHidden() {
        if (mIsHiddenCallable == null) {
            return false;
        }
        try {
            return Boolean.TRUE.equals(mIsHiddenCallable.call());
        } catch (Exception e) {
            Log.e(TAG, "Failed to tell whether menu item " + getId() + " is hidden", e);
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends GNODrawerItemHideable.Builder<T>> extends GNODrawerItemSimple.Builder<T> {

        protected Builder(final GNODrawerItemHideable item) {
            super(item);
        }

        public T withIsHiddenCallable(final Callable<Boolean> isHiddenCallable) {
            ((GNODrawerItemHideable) mItem).setIsHiddenCallable(isHiddenCallable);
            return (T) this;
        }

        @Override
        public GNODrawerItemHideable build() {
            return (GNODrawerItemHideable) mItem;
        }
    }
}
