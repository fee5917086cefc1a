package com.amazon.mShop.appgrade.ui;

import com.amazon.mShop.appgrade.ui.controller.Controller;

/**
 * Gives the appgrade screens the controller of the command that started them.
 */
public interface ControllerProvider {
    Controller getController();
}
