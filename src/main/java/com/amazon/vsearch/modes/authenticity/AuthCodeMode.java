package com.amazon.vsearch.modes.authenticity;

/**
 * A mode that shows the summary of a public authenticity code in a dialog.
 */
public interface AuthCodeMode {

    void showPublicAuthCodeModeDialog(String publicAuthCode);
}
