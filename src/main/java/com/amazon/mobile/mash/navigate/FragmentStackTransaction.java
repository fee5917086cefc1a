/*
 * Builds a chain of navigation operations against a MASHNavigationDelegate and applies them in one
 * commit. Each builder method wraps its arguments in an Op, and addOp checks it against the
 * delegate's current state before linking it after the previous tail. Whether the new op accepts
 * that predecessor is decided by its testPrevOp. On commit only the tail runs: a NavigationOp tail
 * runs itself, including any predecessor it chooses to perform, while a back-type tail calls the
 * matching delegate method. Commit then clears the delegate, so a transaction is used once.
 */
package com.amazon.mobile.mash.navigate;

import android.content.Intent;

import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.api.NavStackSequence;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.transition.Transition;
import com.amazon.mobile.mash.transition.TransitionFactory;

import org.json.JSONException;

/**
 * Collects the operations of a navigation stack sequence and commits them together to a
 * {@link MASHNavigationDelegate}. Each operation is tested when it is added; the last operation
 * commits and runs the ones before it as part of itself (e.g. back then forward).
 */
public class FragmentStackTransaction
{
    /**
     * Last op added; each op holds only a link to the one before it, so the chain is read
     * backwards from here.
     */
    private Op mTail;
    private final MASHCordovaPlugin mPlugin;
    /**
     * Not final because commit sets it to null once the operations have run.
     */
    private MASHNavigationDelegate mNavigationDelegate;
    private final TransitionFactory mTransitionFactory;

    public FragmentStackTransaction(MASHCordovaPlugin plugin,
            MASHNavigationDelegate navigationDelegate, TransitionFactory transitionFactory)
    {
        mPlugin = plugin;
        mNavigationDelegate = navigationDelegate;
        mTransitionFactory = transitionFactory;
    }

    public MASHNavigationDelegate getNavigationDelegate()
    {
        return mNavigationDelegate;
    }

    public MASHCordovaInterface getCordovaInterface()
    {
        return mPlugin.getMASHCordovaInterface();
    }

    public TransitionFactory getTransitionFactory()
    {
        return mTransitionFactory;
    }

    /**
     * Forwards to the page. The block of user interaction while it loads is asked of the host
     * through the page's own "PageIsReadyToDisplay" call, so only the page is kept here.
     */
    public FragmentStackTransaction forward(final NavigationParameters params,
            final Transition transition, final int blockUserInteractionTimeout,
            final String blockUserInteractionWaitMessage, final NavStackSequence sequence)
            throws NavigationFailedException
    {
        addOp(new ForwardOp(params, transition, sequence));
        return this;
    }

    public FragmentStackTransaction replace(final NavigationParameters params,
            final NavStackSequence sequence) throws NavigationFailedException
    {
        addOp(new ReplaceOp(params, sequence));
        return this;
    }

    public FragmentStackTransaction back(final int amount) throws NavigationFailedException
    {
        addOp(new BackOp(amount));
        return this;
    }

    public FragmentStackTransaction backToBookmark(final String bookmark) throws NavigationFailedException
    {
        addOp(new BackToBookmarkOp(bookmark));
        return this;
    }

    public FragmentStackTransaction backToRoot() throws NavigationFailedException
    {
        addOp(new BackToRootOp());
        return this;
    }

    public FragmentStackTransaction closeModal(final NavStackSequence sequence) throws NavigationFailedException
    {
        addOp(new CloseModalOp(sequence));
        return this;
    }

    public FragmentStackTransaction openModal(final NavigationParameters params) throws NavigationFailedException
    {
        addOp(new OpenModalOp(params));
        return this;
    }

    /**
     * Starts an activity whose result goes back to the plugin that runs this transaction.
     */
    public void startActivityForResult(final Intent intent, final int requestCode)
    {
        getCordovaInterface().startActivityForResult(mPlugin, intent, requestCode);
    }

    /**
     * Checks an op against the delegate as it stands now, not as earlier queued ops would leave
     * it; for example, back(2) added after back(1) asks canGoBack(2) alone. A NavigationOp answers
     * through its own test; commands 2, 3 and 4 map to the back, bookmark and root checks, and any
     * other command passes.
     */
    private boolean test(final Op op)
    {
        if (op instanceof NavigationOp)
        {
            return ((NavigationOp) op).test(mNavigationDelegate).isValid();
        }
        switch (op.command())
        {
            case 2:
                return mNavigationDelegate.canGoBack(((BackOp) op).getBackAmount());
            case 3:
                return mNavigationDelegate.canGoToBookmark(((BackToBookmarkOp) op).getBookmark());
            case 4:
                return mNavigationDelegate.canGoBackToRoot();
            default:
                return true;
        }
    }

    /**
     * Rejects the op before linking it, so a failed test leaves mTail unchanged. setPrevOp can
     * also throw when the new op refuses its predecessor, and then mTail also stays as it was. The
     * first op gets no predecessor and so never goes through testPrevOp.
     */
    private void addOp(final Op newOp) throws NavigationFailedException
    {
        if (!test(newOp))
        {
            throw new NavigationFailedException("Can not execute Op " + newOp.toString());
        }

        if (mTail != null)
        {
            newOp.setPrevOp(mTail);
        }
        mTail = newOp;
    }

    /**
     * Runs only the tail op. For example, back(2) then openModal(p) leaves an OpenModalOp tail,
     * whose commit calls goBack(2) and then openModal. When no op was added, nothing runs, but the
     * delegate is still cleared.
     */
    public void commit() throws NavigationFailedException, JSONException
    {
        if (mNavigationDelegate == null)
        {
            throw new NullPointerException("The navigation delegate is null!");
        }

        if (mTail instanceof NavigationOp)
        {
            ((NavigationOp) mTail).commit(this);
        }
        else if (mTail != null)
        {
            // A back-type tail is run directly; its own predecessor, if any, is not run by this
            // branch.
            switch (mTail.command())
            {
                case 2:
                    mNavigationDelegate.goBack(((BackOp) mTail).getBackAmount());
                    break;
                case 3:
                    mNavigationDelegate.goToBookmark(((BackToBookmarkOp) mTail).getBookmark());
                    break;
                case 4:
                    mNavigationDelegate.goBackToRoot();
                    break;
                default:
                    break;
            }
        }

        // Dropping the delegate ends the transaction: a second commit throws NullPointerException,
        // and getNavigationDelegate returns null afterwards.
        mNavigationDelegate = null;
    }

    /**
     * Closes the open modal; a forward or replace after it goes on with the rest of the sequence
     * in the page behind the modal.
     */
    private static final class CloseModalOp extends NavigationOp
    {
        private final NavStackSequence mSequence;

        CloseModalOp(final NavStackSequence sequence)
        {
            // Command 5 with no parameters, since closing a modal loads no page.
            super(5, null);
            mSequence = sequence;
        }

        @Override
        NavigationOpValidation test(final MASHNavigationDelegate navigationDelegate)
        {
            // Always reported valid here; whether a modal is actually open is left to the
            // delegate's closeModal.
            return new NavigationOpValidation(true, null);
        }

        @Override
        void commit(final FragmentStackTransaction transaction) throws NavigationFailedException
        {
            transaction.getNavigationDelegate().closeModal(transaction.getCordovaInterface(), mSequence);
        }
    }

    /**
     * Opens the page as a modal of the host.
     */
    private static final class OpenModalOp extends NavigationOp
    {
        OpenModalOp(final NavigationParameters params)
        {
            super(6, params);
        }

        @Override
        NavigationOpValidation test(final MASHNavigationDelegate navigationDelegate)
        {
            return new NavigationOpValidation(true, null);
        }

        @Override
        protected void testPrevOp(final Op prevOp) throws NavigationFailedException
        {
            // A modal opens over whatever page the back operations before it leave.
            if (prevOp.command() == 0 || prevOp.command() == 1)
            {
                throw new NavigationFailedException("Adjacency isn't allowed:" + prevOp + "->" + this);
            }
        }

        @Override
        void commit(final FragmentStackTransaction transaction) throws NavigationFailedException
        {
            // Only the single op just before this one is run, and only when it is a back by count,
            // to a bookmark or to root; its own predecessor is not followed.
            final Op prevOp = prevOp();
            final MASHNavigationDelegate delegate = transaction.getNavigationDelegate();
            if (prevOp != null)
            {
                switch (prevOp.command())
                {
                    case 2:
                        delegate.goBack(((BackOp) prevOp).getBackAmount());
                        break;
                    case 3:
                        delegate.goToBookmark(((BackToBookmarkOp) prevOp).getBookmark());
                        break;
                    case 4:
                        delegate.goBackToRoot();
                        break;
                    default:
                        break;
                }
            }
            // Opens the modal after any back step, so it shows over the page that step leaves.
            delegate.openModal(getParameters(), transaction.getCordovaInterface());
        }
    }
}
