/*
 * Builds PermissionRequestFragment instances from the argument Bundle held since construction;
 * each newInstance call creates a new fragment with that same Bundle.
 */
package com.amazon.android.address.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Generator for permission request fragment
 */
public class PermissionRequestFragmentGenerator extends FragmentGenerator {
  private Bundle mArguments;

  public PermissionRequestFragmentGenerator(Bundle args) {
    mArguments = args;
  }

  @Override
  public Fragment newInstance() {
    return PermissionRequestFragment.newInstance(mArguments);
  }
}
