package com.amazon.windowshop.fling.tray;

/**
 * onError passes no arguments, so listeners learn nothing of the operation or cause.
 */
public interface TrayListViewOperationErrorListener
{
    /**
     * Callback method that is called whenever TrayListView encounters an error.
     *
     * An error occurs when the operation cannot be fulfilled. E.g. when trying to add item but the network is down.
     */
    void onError();
}
