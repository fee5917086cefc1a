package com.amazon.mobile.mash.navigate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A thin wrapper around a {@link FragmentTransaction} used to add and switch fragments
 * inside a {@link FragmentSwitchView}.
 */
class SwitchTransaction {
    private final FragmentSwitchView mView;
    private final FragmentManager mFragmentManager;
    private final FragmentTransaction mTransaction;

    /**
     * Construct a transaction for adding fragments to {@code view}
     *
     * @param view A view constructed such that it is safe to add fragments.
     * @param transaction The way to apply all the transaction work
     */
    SwitchTransaction(final FragmentSwitchView view, final FragmentTransaction transaction) {
        mView = view;
        mTransaction = transaction;
        // The manager is captured once. Lookups and state saves go to it directly, so they see
        // only committed fragments, not operations still queued in this transaction.
        mFragmentManager = view.getFragmentManager();
    }

    /**
     * See {@link FragmentManager#findFragmentByTag(String)}
     * NOTE: This method will bypass this transaction class
     *
     * @param tag Tag of the fragment to find
     * @return The found fragment else null
     */
    Fragment findFragmentByTag(final String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    /**
     * See {@link FragmentManager#saveFragmentInstanceState(Fragment)}
     * NOTE: This method will bypass this transaction class
     *
     * @param fragment Fragment to save {@link Fragment.SavedState} from
     * @return The {@link Fragment.SavedState} if it can be saved else null
     */
    Fragment.SavedState saveFragmentInstanceState(final Fragment fragment) {
        return mFragmentManager.saveFragmentInstanceState(fragment);
    }

    /**
     * See {@link FragmentTransaction#remove(Fragment)}
     *
     * @param existing The fragment to remove
     * @return This transaction for further operations
     */
    SwitchTransaction remove(final Fragment existing) {
        mTransaction.remove(existing);
        return this;
    }

    /**
     * See {@link FragmentTransaction#detach(Fragment)}
     *
     * @param existing The fragment to detach
     * @return This transaction for further operations
     */
    SwitchTransaction detach(final Fragment existing) {
        mTransaction.detach(existing);
        return this;
    }

    /**
     * See {@link FragmentTransaction#attach(Fragment)}
     *
     * @param existing The fragment to attach
     * @return This transaction for further operations
     */
    SwitchTransaction attach(final Fragment existing) {
        mTransaction.attach(existing);
        return this;
    }

    /**
     * See {@link FragmentTransaction#add(int, Fragment, String)}
     *
     * @param newInstance The fragment to add
     * @param tag The tag for the fragment
     * @return This transaction for further operations
     */
    SwitchTransaction add(final Fragment newInstance, final String tag) {
        // Every add targets the switch view's single container id. Callers choose only the
        // fragment and the tag.
        mTransaction.add(FragmentSwitchView.getContainerId(), newInstance, tag);
        return this;
    }

    /**
     * See {@link FragmentTransaction#show(Fragment)}
     *
     * @param next Fragment to show
     * @return This transaction for further operations
     */
    SwitchTransaction show(final Fragment next) {
        mTransaction.show(next);
        return this;
    }

    /**
     * See {@link FragmentTransaction#hide(Fragment)}
     *
     * @param current Fragment to hide
     * @return This transaction for further operations
     */
    SwitchTransaction hide(final Fragment current) {
        mTransaction.hide(current);
        return this;
    }

    /**
     * See {@link FragmentTransaction#commitAllowingStateLoss()}
     *
     * @return This transaction for further operations
     */
    SwitchTransaction commitAllowingStateLoss() {
        // Commits even after the host has saved its state, so these changes can be lost if that
        // state is restored. A FragmentTransaction can be committed only once, so the returned
        // wrapper cannot be committed again.
        mTransaction.commitAllowingStateLoss();
        return this;
    }

    /**
     * See {@link FragmentTransaction#commitAllowingStateLoss()} and then execute pending transactions
     *
     * @return This transaction for further operations
     */
    SwitchTransaction commitNowAllowingStateLoss() {
        // If the manager is destroyed, nothing is committed or executed, and the queued operations
        // are dropped without an error.
        if (!mFragmentManager.isDestroyed()) {
            mTransaction.commitAllowingStateLoss();
            // Runs the commit immediately instead of later on the main thread. Calling this while
            // the manager is already executing transactions throws.
            mFragmentManager.executePendingTransactions();
        }
        return this;
    }
}
