package com.amazon.vsearch.modes.dialog;

/**
 * The dialogs that every mode may show: no network, and the conserve battery prompt with its
 * inactivity timer.
 */
public interface ModesCommonDialog {

    void showNoNetworkConnectionDialog();

    void dismissNetworkAlertDialog();

    void showConserveBatteryDialog();

    void hideConserveBatteryDialog();

    void startTimerForConserveBatteryDialog();

    void stopTimerForConserveBatteryDialog();
}
