package com.amazon.bundle.store.certificates;

import com.amazon.bundle.store.StoreMeta;

/**
 * The single certificate used during verification is acquired via certificate settings, which
 * contain the information that is used to acquire the certificate.
 */
public interface StoreCertificate extends StoreMeta {

  /**
   * Obtains the settings associated with the store certificate.
   *
   * @return the store certificate's settings
   */
  StoreCertificateSettings getSettings();

  /**
   * Obtains the path to the file that contains the certificate.
   *
   * @return the path of the file that contains the certificate
   */
  String getCertificatePath();

  /**
   * Discards the store certificate.
   */
  void discard();

}
