/*
 * Holds permission name strings as public compile-time constants, nested under a permission class.
 */
package com.amazon.windowshop;

public final class Manifest {
    public static final class permission {
        public static final String CONTENT_PROVIDER_ACCESS="com.amazon.CONTENT_PROVIDER_ACCESS";
        public static final String C2D_MESSAGE="com.amazon.windowshop.permission.C2D_MESSAGE";
    }
}
