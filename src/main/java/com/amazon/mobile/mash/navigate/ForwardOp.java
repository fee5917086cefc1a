package com.amazon.mobile.mash.navigate;

import android.content.Context;

import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.api.NavStackSequence;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.transition.Transition;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.util.OpHelper;
import com.amazon.mobile.mash.weblab.WebLabUtil;

import org.json.JSONException;

/**
 * A forwardOp represents navigation to a new URL. This is embodied in a "push" onto the fragment
 * stack.
 */
class ForwardOp extends NavigationOp {

    private Transition mTransitionEffect;

    private NavStackSequence mSequence;

    /**
     * Invoked by the FragmentStack to get the {@link Transition} of this NavigationOp.
     * @return transition effect for this Op
     */
    protected Transition getTransitionEffect() {
        return mTransitionEffect;
    }


    /**
     * Constructor.
     * @param params                       holds the parameters, such as url, from which a forward
     *                                     op is created
     * @param transitionEffect             holds the transition effect
     * @param sequence                     sequence number
     */
    ForwardOp(NavigationParameters params, Transition transitionEffect,
              NavStackSequence sequence) {
        // Command 0 marks a forward. testPrevOp and the switches in this package read these
        // command numbers.
        super(0, params);
        mTransitionEffect = transitionEffect;
        mSequence = sequence;
    }

    @Override
    protected void testPrevOp(Op op) throws NavigationFailedException {
        // a forward or intra-page op may not precede this op
        if ((op.command() == 0) || (op.command() == 1)) {
            // A forward (0) or intra-page (1) op just before this op is rejected. Back ops (2 to
            // 4) and modal-with-result (5) may come before it.
            throw new NavigationFailedException("Adjacency isn't allowed: " + op.toString() + "->" +
                    this.toString());
        }
    }

    /**
     * Bypass the validation process and always return true
     */
    @Override
    NavigationOpValidation test(MASHNavigationDelegate navigationDelegate) {
        // Always valid; the delegate is not consulted.
        return new NavigationOpValidation(true, null);
    }

    @Override
    void commit(FragmentStackTransaction transaction)
            throws NavigationFailedException, JSONException {
        Op prevOp = prevOp();
        MASHNavigationDelegate navigationDelegate = transaction.getNavigationDelegate();
        // Taken from the transaction. handleForward() takes its delegate from the Cordova
        // interface instead.
        MASHCordovaInterface cordovaInterface = transaction.getCordovaInterface();

        if (prevOp == null) {
            // no previous op
            if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                // With the web lab on, URL interception handlers get the first chance at the URL,
                // before the stack is pushed.
                handleForward(cordovaInterface);
            } else {
                navigationDelegate.forward(
                        cordovaInterface.getFragmentProvider(getParameters()),
                        mTransitionEffect.getType());
            }
        } else {
            switch (prevOp.command()) {
                case 2: // back
                    int backAmount = ((BackOp) prevOp).getBackAmount();
                    if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                        // Back and forward run as two steps, so the interception handler sees the
                        // stack after the back. Without the web lab, one combined delegate call
                        // does both.
                        navigationDelegate.goBack(backAmount);
                        // After the going back, forward operation should be handled by url interception handler.
                        handleForward(cordovaInterface);
                    } else {
                        navigationDelegate.backAndForward(backAmount,
                                cordovaInterface.getFragmentProvider(getParameters()),
                                mTransitionEffect.getType());
                    }
                    break;
                case 3: // back to bookmark
                    String bookmark = ((BackToBookmarkOp) prevOp).getBookmark();
                    if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                        navigationDelegate.goToBookmark(bookmark);
                        // After the going back to bookmark, forward operation should be handled by url interception handler.
                        handleForward(cordovaInterface);
                    } else {
                        navigationDelegate.backToBookmarkAndForward(bookmark,
                                cordovaInterface.getFragmentProvider(getParameters()),
                                mTransitionEffect.getType());
                    }
                    break;
                case 4: // back to root
                    if (OpHelper.isUrlInterceptionWebLabEnabled()) {
                        navigationDelegate.goBackToRoot();
                        // After going back to root, forward operation should be handled by url interception handler.
                        handleForward(cordovaInterface);
                    } else {
                        navigationDelegate.backToRootAndForward(
                                cordovaInterface.getFragmentProvider(getParameters()),
                                mTransitionEffect.getType());
                    }
                    break;
                case 5: // modal with result
                    // The sequence is decremented before closeModal reads it. This branch pushes
                    // nothing for this op's URL.
                    mSequence.decrementIndexAndGetElement();
                    navigationDelegate.closeModal(cordovaInterface, mSequence);
                    break;
                // Any other previous command leaves the stack unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * When a registered handler takes the URL, the fragment stack is left untouched.
     */
    void handleForward(MASHCordovaInterface cordovaInterface) {
        Context context = cordovaInterface.getContext();
        NavigationDelegate navigationRuleDelegate = cordovaInterface.getNavigationRuleDelegate();
        MASHNavigationDelegate navigationDelegate = cordovaInterface.getNavigationDelegate();

        // If no registered url interception handler can handle the url, MASH fragment stack should handle it.
        // Otherwise, nothing related to fragment stack will be changed here.
        if (!OpHelper.handleForwardOperation(context, navigationRuleDelegate, getParameters())) {
            // Only treatment "T1" uses the web fragment provider; every other treatment uses the
            // default provider.
            if (WebLabUtil.isWeblabEqualToTreatment("MASH_WEB_FRAGMENT_ALWAYS_309819", "T1")) {
                navigationDelegate.forward(
                        cordovaInterface.getWebFragmentProvider(getParameters()),
                        mTransitionEffect.getType());
            } else {
                navigationDelegate.forward(
                        cordovaInterface.getFragmentProvider(getParameters()),
                        mTransitionEffect.getType());
            }
        }
    }
}
