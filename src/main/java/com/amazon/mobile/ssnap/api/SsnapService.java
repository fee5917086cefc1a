package com.amazon.mobile.ssnap.api;

/**
 * IllegalStateException is unchecked, so the throws clauses below are informational. The compiler
 * does not force callers to handle the uninitialized case.
 */
public interface SsnapService {

  public int getSsnapVersion();

  public boolean isAvailable();

  /**
   * Returns a {@link LaunchManager} or throws if SSNAP is not initialized.
   * @throws IllegalStateException if SSNAP is not initialized
   */
  public LaunchManager getLaunchManager() throws IllegalStateException;

  /**
   * Returns a {@link LinkManager} or throws if SSNAP is not initialized.
   * @throws IllegalStateException if SSNAP is not initialized
   */
  public LinkManager getLinkManager() throws IllegalStateException;

  /**
   * Returns a {@link PrefetchManager} or throws if SSNAP is not initialized.
   * @throws IllegalStateException if SSNAP is not initialized
   */
  public PrefetchManager getPrefetchManager() throws IllegalStateException;

  /**
   * Returns a {@link Dispatcher} or throws if SSNAP is not initialized.
   * @throws IllegalStateException if SSNAP is not initialized
   */
  public Dispatcher getDispatcher() throws IllegalStateException;
}
