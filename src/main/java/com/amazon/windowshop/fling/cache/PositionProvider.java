package com.amazon.windowshop.fling.cache;

/**
 * A PositionProvider returns a position for a target.
 */
public interface PositionProvider<T> {
    /**
     * Method to encapsulate target to position mapping.
     * @param target Which target to get position from.
     * @return The position of the target.  Must be non-negative.
     */
	public int getPosition(T target);
}
