package com.amazon.mShop.bottomTabs;

/**
 * Defines names of the navigation stacks used by the main navigation group.
 */
public enum MainStack {
    HOME;
    // To prevent duplicate group name.
    public static int sUniqueId = 0;
    /**
     * Computed once at class initialization from the value sUniqueId has then.
     */
    public static String GROUP_NAME = "main_" + sUniqueId;
}
