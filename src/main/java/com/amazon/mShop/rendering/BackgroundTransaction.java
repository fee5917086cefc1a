/*
 * Pairs one FragmentTransaction, begun at construction, with its FragmentManager. Callers queue
 * remove and hide operations and then commit once. Lookups and instance-state saves go straight to
 * the manager and do not wait for the pending transaction.
 */
package com.amazon.mShop.rendering;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

class BackgroundTransaction {

    private final FragmentTransaction mTransaction;
    private final FragmentManager mFragmentManager;

    BackgroundTransaction(FragmentManager fm) {

        mFragmentManager = fm;
        // Started eagerly, so each instance holds exactly one transaction, and a
        // FragmentTransaction cannot be committed twice.
        mTransaction = fm.beginTransaction();
    }

    Fragment findFragmentByTag(String s) {
        return mFragmentManager.findFragmentByTag(s);
    }

    Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return mFragmentManager.saveFragmentInstanceState(fragment);
    }

    void remove(Fragment f) {
        getTransaction().remove(f);
    }

    void hide(Fragment f) {
        getTransaction().hide(f);
    }

    void commitAllowingStateLoss() {
        getTransaction().commitAllowingStateLoss();
    }

    void commitNowAllowingStateLoss() {
        getTransaction().commitNowAllowingStateLoss();
    }

    /**
     * Every queued operation and commit goes through this getter, so a subclass overriding it
     * redirects all of them.
     */
    protected FragmentTransaction getTransaction() {
        return mTransaction;
    }
}
