package com.amazon.windowshop.web;

/**
 * Stores information about preclicking a KSO link
 *
 */
public final class KsoPreclickHelper {

    /**
     * Whether the preclick has finished
     */
    boolean mFinished;

    /**
     * Preclick target
     */
    String mPreclickUrl;
}
