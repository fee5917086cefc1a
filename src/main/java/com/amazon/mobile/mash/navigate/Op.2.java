package com.amazon.mobile.mash.navigate;

/**
 * This class saves an operation for fragments in a transaction.
 * The sequence of ops is organized as a linked list, each op pointing to the previous one.
 */
abstract class Op {
    /**
     * Command code of this op, compared by later ops. ReplaceOp uses 1 and treats 2, 3 and 4 as
     * the back ops.
     */
    private final int mCommand;
    private Op mPrev;

    Op(int command) {
        mCommand = command;
    }


    Op prevOp() {
        return mPrev;
    }

    /**
     * Every op has its characteristics, we don't allow some adjacent ops.
     * @param op previous op
     * @throws NavigationFailedException
     */
    void setPrevOp(Op op) throws NavigationFailedException {
        // The op is linked only if the adjacency test passes.
        testPrevOp(op);
        mPrev = op;
    }

    /**
     * By default no previous op is allowed.
     * @param op previous op
     * @throws NavigationFailedException
     */
    protected void testPrevOp(Op op) throws NavigationFailedException {
        // Any op that does not override this rejects every predecessor.
        throw new NavigationFailedException("Adjacency isn't allowed:" + op.toString() + "->" + this.toString());
    }

    int command() {
        return mCommand;
    }

    /**
     * Execute command
     * @param fragmentStack
     * @throws NavigationFailedException
     */
    abstract void commit(FragmentStack fragmentStack) throws NavigationFailedException;

    /**
     * Test whether could run
     * @param fragmentStack
     * @return true if the op can run on the stack
     */
    abstract boolean test(FragmentStack fragmentStack);
}
