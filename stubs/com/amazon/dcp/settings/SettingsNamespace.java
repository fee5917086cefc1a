/*
 * Stand-in for the device settings service's client (com.amazon.dcp.settings), which no package
 * registry serves: the namespaces a device setting lives in.
 */
package com.amazon.dcp.settings;

/** Where a device setting lives: the whole device, this app only, or the service's default. */
public enum SettingsNamespace {
    Default,
    DeviceGlobal,
    AppLocal
}
