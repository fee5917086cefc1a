/*
 * A one-method contract: implementers provide closeAllDialogs for callers to invoke.
 */
package com.amazon.vsearch.permissions;

public interface ModesCameraPermissionInterface {

    void closeAllDialogs();
}
