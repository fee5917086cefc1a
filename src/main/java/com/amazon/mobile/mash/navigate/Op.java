package com.amazon.mobile.mash.navigate;

/**
 * An Op represents an operation that is queued up in a FragmentStackTransaction, and executed on
 * FragmentStackTransaction::commit.
 */
abstract class Op
{
    private Op mPrev;
    /**
     * Command codes: 0 forward, 1 replace, 2 back, 3 back to bookmark, 4 back to root.
     */
    private final int mCommand;

    Op(final int command)
    {
        mCommand = command;
    }

    Op prevOp()
    {
        return mPrev;
    }

    /**
     * Asserts that the argument can handle being a previous op before being set
     *
     * @param prevOp the Op that precedes this one
     * @throws NavigationFailedException if argument is invalid in context of current Op
     */
    void setPrevOp(final Op prevOp) throws NavigationFailedException
    {
        // The pairing is tested before linking, so a rejected Op stays unlinked.
        testPrevOp(prevOp);
        mPrev = prevOp;
    }

    /**
     * Tests the validity of a previous Op argument.
     *
     * <p>
     * Subclasses can override this method to specify valid/invalid previous Ops.
     * </p>
     *
     * @param prevOp the Op that precedes this one
     * @throws NavigationFailedException if argument is invalid in context of current Op
     */
    protected void testPrevOp(final Op prevOp) throws NavigationFailedException
    {
        // By default no Op may follow another. Subclasses must override this to allow a
        // predecessor.
        throw new NavigationFailedException("Adjacency isn't allowed:" + prevOp.toString() + "->" + toString());
    }

    int command()
    {
        return mCommand;
    }

    /**
     * Asserts that an Op can execute before committing
     *
     * @param fragmentStack FragmentStack to test
     */
    abstract boolean test(FragmentStack fragmentStack);

    /**
     * Mutate a FragmentStack according to an Op's specification.
     *
     * @param fragmentStack the FragmentStack to mutate
     */
    abstract void commit(FragmentStack fragmentStack) throws NavigationFailedException;
}
