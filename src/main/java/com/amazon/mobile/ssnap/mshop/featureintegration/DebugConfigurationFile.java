package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.util.Log;

import com.amazon.mobile.ssnap.exceptions.SsnapFeatureIntegrationFileException;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsSegmentsInfo;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of the debug configuration file
 */
public class DebugConfigurationFile {

    /**
     * Both names are the simple class name, so the log tag here is "DebugConfigurationFile".
     */
    private static final String TAG = DebugConfigurationFile.class.getSimpleName();
    /**
     * All three segment lists are required and non-empty, so after construction none of these
     * fields is null.
     */
    private final AbsSegmentsInfo mAbsAlphaSegments;
    private final AbsSegmentsInfo mAbsBetaSegments;
    private final AbsSegmentsInfo mAbsGammaSegments;

    private static final String ENVIRONMENT_ALPHA = "alpha";
    private static final String ENVIRONMENT_BETA = "beta";
    private static final String ENVIRONMENT_GAMMA = "gamma";

    /**
     * Constructor.
     *
     * @param jsonString - the parsed JSON root of the debug configuration.
     * @throws SsnapFeatureIntegrationFileException If the JSON couldn't be parsed or
     *                                              is otherwise invalid.
     */
    public DebugConfigurationFile(final JSONObject jsonString)
            throws SsnapFeatureIntegrationFileException {
        // A null root fails inside parseAbsConfig with IllegalArgumentException, not
        // SsnapFeatureIntegrationFileException.
        final JSONObject absConfig = parseAbsConfig(jsonString);
        // Each stage is checked in turn, so the first missing, null or empty list aborts
        // construction.
        mAbsAlphaSegments = parseAbsSegments(absConfig,JsonKey.ABS_ALPHA_SEGMENTS);
        mAbsBetaSegments = parseAbsSegments(absConfig,JsonKey.ABS_BETA_SEGMENTS);
        mAbsGammaSegments = parseAbsSegments(absConfig,JsonKey.ABS_GAMMA_SEGMENTS);
    }

    /**
     * Convenience constructor. A {@link Reader} can for example be obtained by calling
     * {@link android.content.res.Resources#openRawResource(int)} or
     * {@link android.content.res.AssetManager#open(String)}.
     *
     * @param jsonReader - the reader of JSON string
     */
    public DebugConfigurationFile(final Reader jsonReader)
            throws SsnapFeatureIntegrationFileException {
        // The reader is consumed and always closed by toJSONObject, so it cannot be reused
        // afterwards.
        this(toJSONObject(jsonReader));
    }

    /**
     * Returns the debug segments to use for ABS Alpha
     *
     * @return AbsSegmentsInfo
     */
    public AbsSegmentsInfo getAbsAlphaSegments() {
        return mAbsAlphaSegments;
    }

    /**
     * Returns the debug segments to use for ABS Beta
     *
     * @return AbsSegmentsInfo
     */
    public AbsSegmentsInfo getAbsBetaSegments() {
        return mAbsBetaSegments;
    }

    /**
     * Returns the debug segments to use for ABS Gamma
     *
     * @return AbsSegmentsInfo
     */
    public AbsSegmentsInfo getAbsGammaSegments() {
        return mAbsGammaSegments;
    }

    /**
     * Returns the debug segments to use for the selected stage
     *
     * @return AbsSegmentsInfo, or null if the stage is not a debug stage
     */
    public AbsSegmentsInfo getAbsDebugSegments(final String stage) {
        // Matching is case-sensitive ("Alpha" is not a debug stage), and a null stage throws
        // NullPointerException from the String switch.
        switch(stage) {
            case ENVIRONMENT_ALPHA:
                return getAbsAlphaSegments();
            case ENVIRONMENT_BETA:
                return getAbsBetaSegments();
            case ENVIRONMENT_GAMMA:
                return getAbsGammaSegments();
            default:
                // Unknown stages are logged and answered with null rather than an exception, so
                // callers must null-check.
                Log.e(TAG, "Not a debug stage!");
                return null;
        }
    }

    /**
     * Override Object.hashCode().
     *
     * @return the hash code of this debug configuration
     */
    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        return Objects.hashCode(
                mAbsAlphaSegments,
                mAbsBetaSegments,
                mAbsGammaSegments
        );
    }

    /**
     * Override Object.equals().
     *
     * @param object - object to compare
     * @return true if two objects contain same content, otherwise false
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DebugConfigurationFile)) {
            return false;
        }
        final DebugConfigurationFile other = (DebugConfigurationFile) object;
        return Objects.equal(mAbsAlphaSegments, other.mAbsAlphaSegments)
                && Objects.equal(mAbsBetaSegments, other.mAbsBetaSegments)
                && Objects.equal(mAbsGammaSegments,other.mAbsGammaSegments);
    }

    private JSONObject parseAbsConfig(final JSONObject root) {
        Preconditions.checkArgument(root != null, "Debug config JSONObject must not be null");
        try {
            // Throws if "ABSConfig" is missing or is not a JSON object; the unchecked exception
            // below is declared on neither method.
            return root.getJSONObject(JsonKey.ABS_CONFIG);
        } catch (final JSONException e) {
            throw new SsnapFeatureIntegrationFileException("Unable to parse debug abs config", e);
        }
    }

    private AbsSegmentsInfo parseAbsSegments(final JSONObject root, final String segmentField) {
        // Guards only the key name; the JSON value itself is checked below.
        Preconditions.checkArgument(!(null == segmentField || segmentField.isEmpty()), segmentField + " must not be null or empty");
        try {
            // org.json's isNull is true for a missing key as well as an explicit null, so this
            // rejects both before the array is read.
            checkNull(root, segmentField);
            // Unlike the FIF parser, the debug config rejects an empty list, e.g. "alphaSegments":
            // [].
            checkArrayEmpty(root, segmentField);
            return AbsSegmentsInfo.fromJSONArray(root.getJSONArray(segmentField));
        } catch (final JSONException e) {
            throw new SsnapFeatureIntegrationFileException("Unable to parse debug stage segments", e);
        }
    }

    private static void checkArrayEmpty(final JSONObject root, final String key)
            throws JSONException {
        // getJSONArray throws here if the value is present but not an array.
        if (root.getJSONArray(key).length() == 0) {
            throw new JSONException(key + " is empty");
        }
    }

    private static void checkNull(final JSONObject root, final String key) throws JSONException {
        if (root.isNull(key)) {
            throw new JSONException(key + " is NULL");
        }
    }

    private static JSONObject toJSONObject(final Reader reader)
            throws SsnapFeatureIntegrationFileException {
        try {
            // Reads the whole reader into memory before parsing; IO and syntax errors are both
            // wrapped into one exception type.
            return new JSONObject(CharStreams.toString(reader));
        } catch (final JSONException | IOException e) {
            throw new SsnapFeatureIntegrationFileException(e);
        } finally {
            // Runs on success and failure; closeQuietly swallows any IOException from close so it
            // cannot hide the original error.
            Closeables.closeQuietly(reader);
        }
    }

    // The keys for JSON attributes to be parsed into this DebugFile
    public static class JsonKey {
        /**
         * Keys are matched case-sensitively against the file content.
         */
        public static final String ABS_CONFIG = "ABSConfig";
        public static final String ABS_ALPHA_SEGMENTS = "alphaSegments";
        public static final String ABS_BETA_SEGMENTS = "betaSegments";
        public static final String ABS_GAMMA_SEGMENTS = "gammaSegments";
    }
}
