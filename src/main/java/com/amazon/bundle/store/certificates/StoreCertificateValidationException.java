package com.amazon.bundle.store.certificates;

/**
 * The exception wrapper for any error related to validation of a certificate. This provides the
 * underlying exception that implies why the certificate is not trusted.
 *
 * @see StoreCertificateLoadingFailedException
 * @see StoreCertificateStorageException
 */
public final class StoreCertificateValidationException extends Exception {

  /**
   * The wrapped cause explains why the certificate is not trusted; no message is added.
   */
  public StoreCertificateValidationException(final Throwable throwable) {
    super(throwable);
  }

}
