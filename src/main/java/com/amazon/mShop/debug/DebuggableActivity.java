package com.amazon.mShop.debug;

/**
 * Tagging interface for claiming an {@link Activity} is a debug activity
 */
public interface DebuggableActivity
{
}
