package com.amazon.mShop.bottomTabs;

/**
 * Enum Stacks based on local Id
 *
 */
public enum BottomTabStack {
    HOME ("hm"),
    ME ("me"),
    CART ("ct"),
    HAMBURGER ("mn");

    public static int sUniqueId = 0;
    /**
     * Starts as "bottomTabs_0", and generateNewGroupName moves it to "bottomTabs_1",
     * "bottomTabs_2" and so on. Read it at the point of use rather than keeping a copy.
     */
    public static String NAME = "bottomTabs_" + sUniqueId; // Needs to be unique
    private final String mId;

    // Helper methods to provide us the ability to get a new stack group name for navigation as well as
    // getting the unique stack based off the current group created.
    static void generateNewGroupName() {
        sUniqueId++;
        NAME = "bottomTabs_" + sUniqueId;
    }

    /**
     * Matches the enum constant name, such as "HOME", not the short id. An unknown or null name
     * returns null.
     */
    public static BottomTabStack getStack(String name) {
        for (BottomTabStack tab : BottomTabStack.values()) {
            if (tab.name().equals(name)) {
                return tab;
            }
        }

        return null;
    }

    BottomTabStack(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
