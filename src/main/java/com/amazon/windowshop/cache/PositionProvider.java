package com.amazon.windowshop.cache;

/**
 * Interface used to request the position of an image that is shown on screen.
 *
 * @param <T> The type of the backing object.
 */
public interface PositionProvider<T>
{
    /**
     * Gets the position of this object.
     *
     * @param picassoBackingObject The backing object for this listview position.
     * @return The position of this supplied object.
     */
    int getPosition(T picassoBackingObject);
}
