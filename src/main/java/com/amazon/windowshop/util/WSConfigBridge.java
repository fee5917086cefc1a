/*
 * Declares an empty final class with no members or behavior.
 */
package com.amazon.windowshop.util;

public final class WSConfigBridge {
}
