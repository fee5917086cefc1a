package com.amazon.mShop.fling.tray;

/**
 * Listens to failed tray operations (their entries wait in the data source's error queue).
 */
public interface TrayListViewOperationErrorListener {

    void onError();
}
