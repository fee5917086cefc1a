/*
 * Declares an empty public class with no members or behavior.
 */
package com.amazon.identity.auth.device.framework;

public class BuildInfoWrapper {
}
