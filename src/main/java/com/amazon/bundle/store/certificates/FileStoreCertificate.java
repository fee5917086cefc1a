/*
 * Represents a certificate held in one file, paired with the settings used to acquire it. Readers
 * reach the file through its absolute path, and discard deletes it. Equality and hashing both use
 * settings and file together.
 */
package com.amazon.bundle.store.certificates;

import com.amazon.bundle.store.internal.Meta;
import com.amazon.bundle.store.internal.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * A basic store certificate that is backed by a single certificate file. The
 * store certificate specifies the certificate directly.
 */
public final class FileStoreCertificate extends Meta implements StoreCertificate {

  private final StoreCertificateSettings settings;
  private final File certificate;

  public FileStoreCertificate(
      final StoreCertificateSettings settings,
      final File certificate
  ) {
    this.settings = settings;
    this.certificate = certificate;
  }

  @Override
  public StoreCertificateSettings getSettings() {
    return this.settings;
  }

  @Override
  public String getCertificatePath() {
    return this.certificate.getAbsolutePath();
  }

  @Override
  public void discard() {
    // File.delete returns false instead of throwing, for example when the file is already gone;
    // the failure is only logged, so callers of discard never see it.
    if (!this.certificate.delete()) {
      Logger.error(
          "The certificate was not deleted",
          new IOException("Unable to delete the certificate.")
      );
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    } else if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final FileStoreCertificate that = (FileStoreCertificate) o;
    if (!this.settings.equals(that.settings)) {
      return false;
    }
    return this.certificate.equals(that.certificate);
  }

  @Override
  public int hashCode() {
    // Mixes the same two fields that equals compares, using multiplier 31, so equal instances hash
    // alike.
    return this.settings.hashCode() * 31 + this.certificate.hashCode();
  }

  @Override
  public String toString() {
    return "SimpleStoreCertificate{" +
        "settings=" + this.settings +
        ", certificate=" + this.certificate +
        '}';
  }



}
