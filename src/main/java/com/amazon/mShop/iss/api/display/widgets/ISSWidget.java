package com.amazon.mShop.iss.api.display.widgets;

/**
 * ISSWidgetHandler can be set to the widget in order to receive the callbacks.
 */
public interface ISSWidget {

    /**
     * Method to set handler
     *
     * @param handler ISS widget handler to handler the call backs
     */
    void setHandler(ISSWidgetHandler handler);
}
