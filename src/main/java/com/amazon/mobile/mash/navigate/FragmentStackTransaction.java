package com.amazon.mobile.mash.navigate;

/**
 * Allows clients to mutate a FragmentStack. When queueing up operations end with commit().
 */
public class FragmentStackTransaction
{
    /**
     * The last queued Op. Earlier Ops are reached through prevOp links.
     */
    private Op mTail;
    private FragmentStack mFragmentStack;

    FragmentStackTransaction(FragmentStack fragmentStack)
    {
        mFragmentStack = fragmentStack;
    }

    public FragmentStackTransaction forward(final FragmentStateHandler fragment) throws NavigationFailedException
    {
        addOp(new ForwardOp(fragment));
        return this;
    }

    public FragmentStackTransaction replace(final FragmentStateHandler fragment) throws NavigationFailedException
    {
        addOp(new ReplaceOp(fragment));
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

    private void addOp(final Op newOp) throws NavigationFailedException
    {
        // Each Op is checked against the stack's current state when queued, not against the state
        // left by earlier queued Ops.
        if (!newOp.test(mFragmentStack))
        {
            throw new NavigationFailedException("Can not execute Op " + newOp.toString());
        }

        if (mTail == null)
        {
            mTail = newOp;
        }
        else
        {
            // setPrevOp may reject this pairing. If it does, mTail keeps the previous Op.
            newOp.setPrevOp(mTail);
            mTail = newOp;
        }
    }

    /**
     * Perform state changes described by FragmentStackTransaction
     */
    public void commit() throws NavigationFailedException
    {
        if (mFragmentStack == null)
        {
            throw new NullPointerException("FragmentStack is null!");
        }

        if (mTail != null)
        {
            // Only the tail is committed. It reads its predecessor and performs the combined
            // change.
            mTail.commit(mFragmentStack);
        }

        // Clearing the stack reference makes the transaction single-use. A second commit throws
        // NullPointerException.
        mFragmentStack = null;
    }
}
