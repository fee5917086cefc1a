package com.amazon.mShop.web;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.net.http.SslCertificate;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Verifies that a certificate is associated with a host. */
public class SslCertificateValidator {
  private static final String TAG = SslCertificateValidator.class.getSimpleName();

  /**
   * Verifies whether a certificate is correctly issued by a known CA, and validate if a particular
   * host name is associated with this certificate.
   *
   * @param expectedHostname expected host name associated with the certificate
   * @param certificateToValidate certificate to validate
   * @param issuerCertificate signer certificate used to sign the certificateToValidate
   *
   * @return true if the certificate belongs to the host
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public boolean isValidCertificate(String expectedHostname,
                                    SslCertificate certificateToValidate,
                                    X509Certificate issuerCertificate) {
    boolean isValid;
    try {
      // These checks throw IllegalArgumentException, which the catch below does not list. Null
      // arguments therefore reach the caller instead of yielding false.
      Preconditions.checkArgument(expectedHostname != null, "expectedHostname cannot be null");
      Preconditions.checkArgument(certificateToValidate != null,
                                  "certificateToValidate cannot be null");
      Preconditions.checkArgument(issuerCertificate != null, "issuerCertificate cannot be null");

      // Any failure to read the wrapped certificate through reflection is caught below and yields
      // false.
      X509Certificate x509CertificateToValidate = getX509Certificate(certificateToValidate);
      X509TrustManagerExtensions trustManagerExtensions =
          new X509TrustManagerExtensions(getX509TrustManager());

      // Throws CertificateException if server can't be trusted.
      List<X509Certificate> chain = trustManagerExtensions.checkServerTrusted(
          new X509Certificate[]{x509CertificateToValidate, issuerCertificate},
          "RSA",
          expectedHostname);
      // Trust alone is not enough: the verified chain must also contain the issuer the caller
      // supplied, and the certificate must name the expected host.
      isValid = chain != null && chain.contains(issuerCertificate)
          && matchesHostname(x509CertificateToValidate, expectedHostname);
    } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException
        | NoSuchFieldException | IllegalAccessException | IllegalStateException e) {
      Log.e(TAG, "Error attempting to validate certificate", e);
      isValid = false;
    }
    return isValid;
  }

  /**
   * Gets an {@link X509Certificate} based on a certificate file stored as a raw file within the
   * android resources.
   *
   * @param resources resources where the raw file can be read from
   * @param resId resource ID of the raw certificate file
   *
   * @return {@link X509Certificate} that references the certificate file on the device
   */
  public static X509Certificate getX509Certificate(Resources resources, int resId)
      throws CertificateException, IOException {
    Preconditions.checkArgument(resources != null, "resources cannot be null");
    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
    InputStream rawCert = resources.openRawResource(resId);
    // The stream is closed in the finally block even when parsing throws.
    try {
      return (X509Certificate) certificateFactory.generateCertificate(rawCert);
    } finally {
      rawCert.close();
    }
  }

  /**
   * Gets a {@link X509TrustManager} backed by the default trust store from which other trusted
   * certificate authorities can be obtained.
   *
   * @return {@link X509TrustManager}
   *
   * @throws NoSuchAlgorithmException given error when initializing the {@link TrustManagerFactory}
   * @throws KeyStoreException given error when initializing the {@link TrustManagerFactory}
   * @throws IllegalStateException No X509TrustManagers found
   */
  private static X509TrustManager getX509TrustManager()
      throws NoSuchAlgorithmException, KeyStoreException {
    final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("PKIX");
    // A null KeyStore makes the factory use the platform's default trusted CAs.
    trustManagerFactory.init((KeyStore) null);
    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

    // Only the first trust manager is used, and it must be an X509TrustManager.
    if (trustManagers == null || trustManagers.length <= 0
        || !(trustManagers[0] instanceof X509TrustManager)) {
      throw new IllegalStateException("No X509 Trust Managers");
    }

    return (X509TrustManager) trustManagers[0];
  }

  /**
   * Gets {@link X509Certificate} from a given {@link SslCertificate}.
   *
   * @param certificate {@link SslCertificate} to pull the {@link X509Certificate} from
   *
   * @return {@link X509Certificate} from the {@link SslCertificate}
   *
   * @throws NoSuchFieldException thrown by {@link Class#getDeclaredField(String)}
   *         if the field is not found.
   * @throws IllegalAccessException thrown by {@link Field#get}
   */
  private static X509Certificate getX509Certificate(SslCertificate certificate)
      throws NoSuchFieldException, IllegalAccessException {
    final Field certificateField = certificate.getClass().getDeclaredField("mX509Certificate");
    // Needed because the field is not public. Without it, the get below throws
    // IllegalAccessException.
    certificateField.setAccessible(true);
    return (X509Certificate) certificateField.get(certificate);
  }

  private static boolean matchesHostname(X509Certificate certificate, String hostname)
      throws CertificateException {
    Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
    if (altNames == null) {
      return false;
    }
    String host = hostname.toLowerCase(Locale.US);
    for (List<?> altName : altNames) {
      if (altName.size() < 2 || !Integer.valueOf(2).equals(altName.get(0))) {
        continue;
      }
      String name = String.valueOf(altName.get(1)).toLowerCase(Locale.US);
      if (name.equals(host)) {
        return true;
      }
      if (name.startsWith("*.") && name.indexOf('*', 1) < 0) {
        int dot = host.indexOf('.');
        if (dot > 0 && host.substring(dot).equals(name.substring(1))) {
          return true;
        }
      }
    }
    return false;
  }
}
