/*
 * Replaces the top navigation entry with a fragment built from this op's parameters, folding in a
 * back-style op that directly precedes it. commit reads the previous op's command: with none it
 * replaces in place; commands 2, 3 and 4 first pop by a count, to a bookmark or to the root and
 * then replace; command 5 steps the shared NavStackSequence back and closes a modal. When the
 * URL-interception weblab is on, the pop runs on its own and goBackAndForward then pops one more
 * entry and moves forward, unless the navigation rules handle the parameters. test passes only
 * when the navigation delegate is not empty.
 */
package com.amazon.mobile.mash.navigate;

import android.content.Context;

import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.api.NavStackSequence;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.util.OpHelper;
import com.amazon.mobile.mash.weblab.WebLabUtil;

import org.json.JSONException;

/**
 * A {@link NavigationOp} that represents a replace fragment operation.
 */
class ReplaceOp extends NavigationOp {
    /**
     * Shared sequence that only the command 5 path reads; its index is moved back before the modal
     * is closed.
     */
    private NavStackSequence mSequence;

    public ReplaceOp(final NavigationParameters parameters, NavStackSequence seq) {
        // Passes 1 as this op's command code, so testPrevOp on a later ReplaceOp rejects two
        // replaces in a row.
        super(1, parameters);
        mSequence = seq;
    }

    @Override
    protected void testPrevOp(Op prevOp) throws NavigationFailedException {
        // commands 0 and 1 may not directly precede a replace
        if (prevOp.command() == 0 || prevOp.command() == 1) {
            throw new NavigationFailedException(
                    "Adjacency isn't allowed:" + prevOp.toString() + "->" + this.toString());
        }
    }

    @Override
    public NavigationOpValidation test(MASHNavigationDelegate navigationDelegate) {
        // A replace needs an existing entry to act on, so an empty delegate gives a failing
        // validation.
        if (!navigationDelegate.isEmpty()) {
            return new NavigationOpValidation(true, null);
        }

        return new NavigationOpValidation(false, null);
    }

    @Override
    public void commit(FragmentStackTransaction transaction) throws NavigationFailedException, JSONException {
        Op prevOp = prevOp();
        MASHNavigationDelegate navigationDelegate = transaction.getNavigationDelegate();
        MASHCordovaInterface cordovaInterface = transaction.getCordovaInterface();

        // With no previous op, nothing has been popped yet and the current entry is replaced
        // directly.
        if (prevOp == null) {
            if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                goBackAndForward(cordovaInterface);
            } else {
                navigationDelegate.replace(cordovaInterface.getFragmentProvider(getParameters()));
            }
            return;
        }

        // Commands that match no case leave navigation unchanged.
        switch (prevOp.command()) {
            case 2:
                // The cast relies on command 2 only being reported by a BackOp.
                int amount = ((BackOp) prevOp).getBackAmount();

                if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                    // With the weblab on, goBackAndForward pops one more entry itself, so an
                    // amount of 2 removes two entries here and then one more before moving
                    // forward.
                    navigationDelegate.goBack(amount);
                    goBackAndForward(cordovaInterface);
                } else {
                    navigationDelegate.backAndReplace(amount,
                            cordovaInterface.getFragmentProvider(getParameters()));
                }
                break;
            case 3:
                // The cast relies on command 3 only being reported by a BackToBookmarkOp.
                String bookmark = ((BackToBookmarkOp) prevOp).getBookmark();

                if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                    navigationDelegate.goToBookmark(bookmark);
                    goBackAndForward(cordovaInterface);
                } else {
                    navigationDelegate.backToBookmarkAndReplace(bookmark,
                            cordovaInterface.getFragmentProvider(getParameters()));
                }
                break;
            case 4:
                if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                    navigationDelegate.goBackToRoot();
                    goBackAndForward(cordovaInterface);
                } else {
                    navigationDelegate.backToRootAndReplace(
                            cordovaInterface.getFragmentProvider(getParameters()));
                }
                break;
            case 5:
                // The element this returns is discarded; only the lowered index matters to
                // closeModal.
                mSequence.decrementIndexAndGetElement();
                navigationDelegate.closeModal(cordovaInterface, mSequence);
                break;
        }
    }

    /**
     * url interception + replace operation needs to "go back" to previous fragment and then forward to a new one
     * @param cordovaInterface of this fragment
     */
    void goBackAndForward(MASHCordovaInterface cordovaInterface) throws NavigationFailedException, JSONException {
        Context context = cordovaInterface.getContext();
        NavigationDelegate navigationDelegate = cordovaInterface.getNavigationRuleDelegate();
        MASHNavigationDelegate mashNavigationDelegate = cordovaInterface.getNavigationDelegate();

        // invoke go back on navigation delegate if it's possible
        boolean wentBack = mashNavigationDelegate.canGoBack(1);
        // goBack(1) runs only when the delegate reports that one entry can be popped, and the same
        // flag later chooses forward or replace.
        if (wentBack) {
            mashNavigationDelegate.goBack(1);
        }

        // forward only if the navigation rules did not handle the operation
        if(!OpHelper.handleForwardOperation(context, navigationDelegate, getParameters()))  {
            // Treatment "T1" picks the web fragment provider. Any other value keeps the default
            // provider. When nothing could be popped, the current entry is replaced instead.
            FragmentStateHandlerProvider provider =
                    WebLabUtil.isWeblabEqualToTreatment("MASH_WEB_FRAGMENT_ALWAYS_309819", "T1") ?
                            cordovaInterface.getWebFragmentProvider(getParameters()) :
                            cordovaInterface.getFragmentProvider(getParameters());
            if (wentBack) {
                mashNavigationDelegate.forward(provider);
            } else {
                mashNavigationDelegate.replace(provider);
            }
        }
    }
}
