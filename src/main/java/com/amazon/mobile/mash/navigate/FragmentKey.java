/*
 * Parcelable key type; implementations decide in matches whether another key counts as matching.
 */
package com.amazon.mobile.mash.navigate;

import android.os.Parcelable;

public interface FragmentKey extends Parcelable {

    boolean matches(FragmentKey key);

}
