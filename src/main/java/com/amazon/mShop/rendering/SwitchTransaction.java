/*
 * Queues fragment operations for a single container onto the transaction that getTransaction
 * provides. Each method adds one operation, and none of them commits. Custom animations apply to
 * operations added after them, so setAnimations goes before the operations it should animate.
 */
package com.amazon.mShop.rendering;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A background transaction that adds, detaches, shows and hides fragments in one container,
 * with optional custom animations.
 */
public class SwitchTransaction extends BackgroundTransaction {

    private final int mContainerViewId;
    /**
     * Null until setAnimations runs.
     */
    private Integer mEnterAnimationId;
    private Integer mExitAnimationId;

    SwitchTransaction(final FragmentManager fragmentManager, final int containerViewId) {
        super(fragmentManager);
        mContainerViewId = containerViewId;
    }

    void setAnimations(final int enterAnimationId, final int exitAnimationId) {
        mEnterAnimationId = enterAnimationId;
        mExitAnimationId = exitAnimationId;
        final FragmentTransaction transaction = getTransaction();
        // Only operations queued after this call use these animations.
        transaction.setCustomAnimations(enterAnimationId, exitAnimationId);
    }

    void add(final Fragment fragment, final String tag) {
        final FragmentTransaction transaction = getTransaction();
        // Every added fragment goes into the container id fixed at construction. The tag lets the
        // fragment be found later by tag.
        transaction.add(mContainerViewId, fragment, tag);
    }

    void detach(final Fragment fragment) {
        final FragmentTransaction transaction = getTransaction();
        // Detaching keeps the fragment in the manager but tears down its view.
        transaction.detach(fragment);
    }

    void show(final Fragment fragment) {
        final FragmentTransaction transaction = getTransaction();
        transaction.show(fragment);
    }

    @Override
    void hide(final Fragment fragment) {
        final FragmentTransaction transaction = getTransaction();
        transaction.hide(fragment);
    }
}
