package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model object representing the JSON Signature file that accompanies remote
 * bundles and assets.
 *
 * The JSON Signature file is used to provide a base64 encoded signature of the
 * accompanying file, for verification of the integrity of that file, along with
 * the URL of the certificate chain used to sign it.
 */
public class FileSignature {

    /**
     * toJsonString and the has() checks use these names. The JSON constructor reads the same
     * literals.
     */
    final class JsonKeys {
        static final String BASE64_SIGNATURE = "base64Signature";
        static final String CERTIFICATE_CHAIN_URL = "certificateChainUrl";
    }

    private final String mBase64Signature;
    private final Uri mCertificateChainUrl;

    /**
     * Class constructor.
     *
     * @param base64Signature base 64 encoded signature string
     * @param certificateChainUrl URI to the certificate chain used to sign the file
     */
    public FileSignature(final String base64Signature, final Uri certificateChainUrl) {
        // Only null is rejected. An empty signature string is accepted.
        Preconditions.checkArgument(base64Signature != null,
                "base64 signature cannot be null");
        Preconditions.checkArgument(certificateChainUrl != null,
                "certificate chain url cannot be null");

        mBase64Signature = base64Signature;
        mCertificateChainUrl = certificateChainUrl;
    }

    /**
     * Class constructor.
     * @param signatureJson  JSON Signature representation
     */
    public FileSignature(JSONObject signatureJson) {
        Preconditions.checkArgument(signatureJson != null,
                "JSON Signature cannot be null");
        // A missing key throws IllegalArgumentException before any value is read.
        Preconditions.checkArgument(signatureJson.has(JsonKeys.BASE64_SIGNATURE),
                "Provided JSON Signature must have key 'base64Signature'");
        Preconditions.checkArgument(signatureJson.has(JsonKeys.CERTIFICATE_CHAIN_URL),
                "Provided JSON Signature must have key 'certificateChainUrl'");

        try {
            this.mBase64Signature = signatureJson.getString("base64Signature");
            // Uri.parse does not validate its input, so any string is accepted as the chain URL.
            this.mCertificateChainUrl = Uri.parse(signatureJson.getString("certificateChainUrl"));
        } catch (JSONException ex) {
            // A value that getString cannot read is also reported as IllegalArgumentException.
            throw new IllegalArgumentException("Invalid JSON Signature", ex);
        }

    }

    /**
     * Parses a file for a JSON signature representation.
     * @param signatureFile  Hopefully a JSON Signature file
     * @return  a FileSignature
     * @throws IOException on JSON parsing error or I/O error
     */
    public static FileSignature parse(File signatureFile) throws IOException {
        // FileNotFoundException extends IOException, so callers that catch IOException also see a
        // missing file.
        if (!signatureFile.exists()) {
            throw new FileNotFoundException("Signature file does not exist.");
        }

        // Read and JSON parse errors come out as IOException. A missing key makes the constructor
        // throw IllegalArgumentException, which is not caught here and escapes unchecked.
        try {
            String fileContents = Files.toString(signatureFile, Charsets.UTF_8);
            return new FileSignature(new JSONObject(fileContents));
        } catch (JSONException ex) {
            throw new IOException("Invalid JSON Signature file format", ex);
        } catch (IOException ex) {
            throw new IOException("I/O error while reading JSON Signature file", ex);
        }
    }

    /**
     * JSON string representation of this FileSignature object.
     */
    public String toJsonString() {
        // The output has the same two keys the JSON constructor requires, so it parses back into
        // an equal pair of values.
        return new JSONObject(
                ImmutableMap.of(JsonKeys.BASE64_SIGNATURE, mBase64Signature,
                        JsonKeys.CERTIFICATE_CHAIN_URL, mCertificateChainUrl.toString())).toString();
    }

    /**
     * @return base64 encoded string representation of the file signature.
     */
    public String getBase64Signature() {
        return mBase64Signature;
    }

    /**
     *
     * @return the URI to the certificate chain used to sign the accompanying file.
     */
    public Uri getCertificateChainUrl() {
        return mCertificateChainUrl;
    }

}
