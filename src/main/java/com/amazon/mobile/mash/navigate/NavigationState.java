package com.amazon.mobile.mash.navigate;

import android.os.Parcelable;

/**
 * The saved state of a page of a navigation stack.
 */
public interface NavigationState extends Parcelable {
}
