package com.amazon.platform.navigation.state;

import java.util.Collections;
import java.util.Stack;

/**
 * A stack that will always hold a given root element. This element will behave just like a normal
 * stack (e.g. "pop" in this case will remove the top most element). In the event that the root
 * element occurs on the stack prior to the top of the stack, the root will be brought to the top.
 * Popping as a result will cause the next top most element to resume as the top, and so forth.
 *
 * @param <T> any type
 */
public class RootedBackStack<T> {

    private final Stack<T> mStackHistory;
    private T mRootElement;

    /**
     * The history starts as [root].
     */
    RootedBackStack(final T rootElement) {
        mRootElement = rootElement;
        mStackHistory = new Stack<T>();
        mStackHistory.push(rootElement);
    }

    /**
     * Push the given element to the top of the stack - contains a protection to guarantee
     * that no more than 2 instances of the root element (the initial root plus one copy) exist
     * at any given moment.
     *
     * @param element element to push onto the stack
     */
    public void push(final T element) {
        if (element.equals(mRootElement)) {
            /*
             * We allow the initial root object to be copied one time since it is paramount that
             * this object exists in the back stack, and we must have it on the stack as a mutually
             * exclusive object should forward navigation occur.
             */
            if (mStackHistory.size() == 1 && mStackHistory.get(0).equals(mRootElement)) {
                // [R] stays [R]: the root is never pushed directly onto a lone root.
                return;
            }

            // The root appears at most twice: the bottom entry plus one more.
            final int numRoots = Collections.frequency(mStackHistory, mRootElement);
            if (numRoots >= 2) {
                // lastIndexOf returns an int, so remove(int) removes by index. For example, [R, A,
                // R, B] plus R gives [R, A, B, R].
                final int lastIndexOfRoot = mStackHistory.lastIndexOf(element);
                mStackHistory.remove(lastIndexOfRoot);
                mStackHistory.push(element);
            } else {
                // For example, [R, A] plus R gives [R, A, R].
                mStackHistory.push(element);
            }
        } else {
            // A non-root element appears at most once and is moved to the top. For example, [R, A,
            // B] plus A gives [R, B, A].
            if (mStackHistory.contains(element)) {
                mStackHistory.remove(element);
                mStackHistory.push(element);
            } else {
                mStackHistory.push(element);
            }
        }
    }

    public T pop() {
        // No guard: an empty history throws EmptyStackException. Callers check
        // reachedEndOfBackStack first.
        return mStackHistory.pop();
    }

    public T peek() {
        return mStackHistory.peek();
    }

    /**
     * Returns a copy of the history, so callers cannot modify the internal stack.
     */
    public Stack<T> getHistory() {
        // The copy keeps bottom-to-top order.
        final Stack<T> retVal = new Stack<T>();
        retVal.addAll(mStackHistory);
        return retVal;
    }

    /**
     * The end of the backstack is reached when only a single element remains.
     */
    boolean reachedEndOfBackStack() {
        return mStackHistory.size() == 1;
    }

    /**
     * Removes all instances of an element, e.g. when its stack is deleted.
     */
    void removeElement(final T element) {
        // Removes every equal entry, including the root if asked. NavigationGroup never passes the
        // root stack.
        mStackHistory.removeAll(Collections.singletonList(element));
    }
}
