/*
 * Read-only view of a feature's manifest: identity, version and compatibility data, where its
 * primary bundle lives, what it depends on, and two boolean bundle flags.
 */
package com.amazon.mobile.ssnap.clientstore.manifeststore;

import java.util.List;

public interface Manifest {

  public abstract String getFeatureName();

  public abstract int getSsnapShellCompatVersion();

  public abstract String getPackageVersion();

  public abstract String getPrimaryBundleURL();

  public abstract List<SsnapManifest.Dependency> getDependencies();

  public abstract List<SsnapManifest.Dependency> getEagerDependencies();

  public abstract boolean isSharedBridge();

  public abstract boolean isBundleStripped();

}
