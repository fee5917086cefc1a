package com.amazon.bundle.store.certificates;

/**
 * This interface provides settings used to acquire the actual certificate used by the store
 * during signature verification.
 */
public interface StoreCertificateSettings {

  /**
   * Acquires the feature ID.
   *
   * @return the feature ID
   */
  String getFeatureId();

  /**
   * Acquires the segment ID.
   *
   * @return the segment ID
   */
  String getSegmentId();

  /**
   * Acquires a URL where the certificate is located or hosted.
   *
   * @return the certificate URL
   */
  String getUrl();
}
