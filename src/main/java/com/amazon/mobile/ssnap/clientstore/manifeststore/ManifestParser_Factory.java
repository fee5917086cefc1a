package com.amazon.mobile.ssnap.clientstore.manifeststore;

import dagger.internal.Factory;

/**
 * Enum singleton factory: each get() builds a new ManifestParser.
 */
public enum ManifestParser_Factory implements Factory<ManifestParser> {
  INSTANCE;

  @Override
  public ManifestParser get() {
    return new ManifestParser();
  }

  public static Factory<ManifestParser> create() {
    return INSTANCE;
  }
}
