package com.amazon.bundle.store.certificates;

/**
 * The exception wrapper for any error related to failure to load the certificate; the cause is
 * the underlying exception.
 *
 * @see StoreCertificateValidationException
 * @see StoreCertificateStorageException
 */
public final class StoreCertificateLoadingFailedException extends Exception {

  /**
   * The cause holds the underlying failure; this type only marks it as a loading failure.
   */
  public StoreCertificateLoadingFailedException(final Throwable throwable) {
    super(throwable);
  }

}
