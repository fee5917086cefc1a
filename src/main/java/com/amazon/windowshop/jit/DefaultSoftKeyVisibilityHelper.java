package com.amazon.windowshop.jit;

/**
 * Default implementation for SoftKeyVisibilityHelper.
 */

public class DefaultSoftKeyVisibilityHelper implements SoftKeyVisibilityHelper {
}
