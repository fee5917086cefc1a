/*
 * Checked exception; only its implicit no-argument constructor exists.
 */
package com.amazon.bundle.store.certificates;

public final class StoreCertificateStorageException extends Exception {



}
