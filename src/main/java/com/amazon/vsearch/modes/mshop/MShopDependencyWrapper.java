package com.amazon.vsearch.modes.mshop;

/**
 * What the modes need from the shopping app around them. The modes of this build ask nothing of
 * it yet; the host hands its implementation through ModesCommonListeners.
 */
public interface MShopDependencyWrapper {
}
