/*
 * Returns three int icon resource values: default, small and large.
 */
package com.amazon.windowshop.ui;

public interface AppIconProvider {
    int getAppIconResource();

    int getSmallIconResource();

    int getLargeIconResource();
}
