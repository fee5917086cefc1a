package com.amazon.vsearch.modes.krakenn;

import com.amazon.vsearch.modes.Mode;

/**
 * Actions that the failure cards and dialogs ask of the host, dispatched by ModesManager.
 */
public interface KrakennActionListener {

    void startTypeSearch();

    void uploadPhoto();

    void tryAgain();

    void backToProduct();

    void showModesLabel(boolean showLabels);

    void modeSwitch(Mode mode);

    void onShowDialog();
}
