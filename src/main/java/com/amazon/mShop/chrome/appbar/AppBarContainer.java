package com.amazon.mShop.chrome.appbar;

/**
 * Receives each visible app bar from AppBarServiceImpl.inflate, in provider order.
 */
public interface AppBarContainer {

    /**
     * @param appBar appBar to add to the container
     */
    void addAppBar(AppBar appBar);
}
