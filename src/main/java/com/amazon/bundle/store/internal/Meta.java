/*
 * Mutable holder for delivery metadata: whether content was verified, the retry count, whether it
 * came from storage, and the download duration. setMetaFrom copies all four values from another
 * StoreMeta and overwrites the current ones.
 */
package com.amazon.bundle.store.internal;

import com.amazon.bundle.store.StoreMeta;

public class Meta implements StoreMeta {
  private boolean isVerified;
  private int numberOfRetries;
  private boolean isFromStorage;
  private long downloadDuration;

  /**
   * Reads through the StoreMeta getters, so any implementation is copied by the values it reports;
   * meta must be non-null.
   */
  public final void setMetaFrom(StoreMeta meta) {
    this.isVerified = meta.isVerified();
    this.numberOfRetries = meta.getNumberOfRetries();
    this.isFromStorage = meta.isFromStorage();
    this.downloadDuration = meta.getDownloadDuration();
  }

  @Override
  public final boolean isVerified() {
    return isVerified;
  }

  public final void setVerified(boolean verified) {
    isVerified = verified;
  }

  @Override
  public final int getNumberOfRetries() {
    return numberOfRetries;
  }

  public void setFromStorage(boolean fromStorage) {
    isFromStorage = fromStorage;
  }

  @Override
  public boolean isFromStorage() {
    return isFromStorage;
  }

  public final void setNumberOfRetries(int numberOfRetries) {
    this.numberOfRetries = numberOfRetries;
  }

  public void setDownloadDuration(long downloadDuration) {
    this.downloadDuration = downloadDuration;
  }

  @Override
  public final long getDownloadDuration() {
    return downloadDuration;
  }
}
