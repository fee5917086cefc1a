/*
 * Exposes secure storage to React Native JavaScript through five bridge methods (put, get, getIds,
 * removeItem, clear), each taking a map and a promise. Each method checks the API level and reads
 * the feature id and the optional config map (authentication type and validity duration) from the
 * map. It then builds a storage configuration with the shared attribute transformer and asks the
 * factory for a JSONObject-typed storage instance. Values cross the bridge by converting maps to
 * JSONObject and back. Successes resolve the promise, while failures are logged and rejected with
 * a JSON-serialized ErrorResponse carrying an error code and a retry flag.
 */
package com.amazon.mShop.securestorage.ssnap;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.mShop.securestorage.ErrorCode;
import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.RetryableException;
import com.amazon.mShop.securestorage.api.SecureStorage;
import com.amazon.mShop.securestorage.api.SecureStorageFactory;
import com.amazon.mShop.securestorage.model.AttributeTransformer;
import com.amazon.mShop.securestorage.model.AuthenticationOptions;
import com.amazon.mShop.securestorage.model.AuthenticationType;
import com.amazon.mShop.securestorage.model.FeatureInfo;
import com.amazon.mShop.securestorage.model.SecureItem;
import com.amazon.mShop.securestorage.model.SecureStorageConfiguration;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = SecureStorageSSNAPModule.NAME)
public class SecureStorageSSNAPModule extends ReactContextBaseJavaModule {
    /**
     * Keys read from the incoming JavaScript map; CONFIG names a nested map that holds the two
     * authentication keys.
     */
    private static final String FEATURE_ID = "featureId";
    private static final String ID = "id";
    private static final String VALUE = "value";
    private static final String CONFIG = "config";
    /**
     * Promise rejection codes: ERROR_RESPONSE when the ErrorResponse serializes, and ERROR_MESSAGE
     * as the fallback when serialization fails.
     */
    private static final String ERROR_MESSAGE = "errorMessage";
    private static final String ERROR_RESPONSE = "errorResponse";
    private static final String AUTHENTICATION_TYPE = "authenticationType";
    private static final String AUTHENTICATION_VALIDITY_DURATION_SECONDS = "authenticationValidityDurationSeconds";
    /**
     * Top-level key for the item lifetime; it is read with getInt, so JavaScript must send a
     * number that fits an int before it is widened to Long.
     */
    private static final String TIME_TO_LIVE = "ttl";
    private static final String TAG = SecureStorageSSNAPModule.class.getName();
    /**
     * One transformer instance is shared by every configuration this module builds.
     */
    private static final AttributeTransformer ATTRIBUTE_TRANSFORMER = new StringToJsonObjectConverter();
    public static final String NAME = "SecureStorageSSNAPModule";
    /**
     * Used only by handleException to turn an ErrorResponse into a JSON string.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Null when the one-argument constructor runs below API level 23; every bridge method calls
     * validateFeatureSupport before touching it, so it is only used on supported devices.
     */
    private final SecureStorageFactory secureStorageFactory;

    /**
     * Looks up the factory from the service provider only on supported devices, so older devices
     * never request it.
     */
    public SecureStorageSSNAPModule(ReactApplicationContext reactContext) {
        this(reactContext, isDeviceSupported() ? ShopKitProvider.getService(SecureStorageFactory.class) : null);
    }

    /**
     * Takes the factory directly, so callers can supply their own instance.
     */
    public SecureStorageSSNAPModule(
            ReactApplicationContext reactContext,
            SecureStorageFactory secureStorageFactory) {
        super(reactContext);
        this.secureStorageFactory = secureStorageFactory;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Stores an item built from id, ttl and value; a missing key becomes null rather than an
     * error, and those nulls go on to the builder. A JSONException is rejected as INVALID_INPUT
     * with the bare exception message, not the JSON ErrorResponse used for other failures.
     */
    @ReactMethod
    public void put(ReadableMap readableMap, Promise promise) {
        // Null arguments throw before the try block, so they reach the bridge as exceptions
        // instead of rejecting the promise; the other four methods behave the same way.
        if (readableMap == null) {
            throw new NullPointerException("readableMap");
        } else if (promise == null) {
            throw new NullPointerException("promise");
        }

        try {
            validateFeatureSupport();
            String id = readableMap.hasKey(ID) ? readableMap.getString(ID) : null;
            // Example: {ttl: 3600} gives Long 3600, and no ttl key gives null.
            Long ttl = readableMap.hasKey(TIME_TO_LIVE) ? Long.valueOf(readableMap.getInt(TIME_TO_LIVE)) : null;
            ReadableMap value = readableMap.hasKey(VALUE) ? readableMap.getMap(VALUE) : null;
            FeatureInfo featureInfo = getFeatureInfo(readableMap);
            AuthenticationOptions accessibilityOptions = getAccessibilityOptions(readableMap);

            // The value is converted before any storage instance is requested, so malformed input
            // fails without creating one.
            final JSONObject valueAsJsonObject = ReadableMapToJsonConverter.convertMapToJson(value);
            SecureItem secureItem = SecureItem
                    .builder()
                    .id(id)
                    .timeToLive(ttl)
                    .value(valueAsJsonObject)
                    .build();

            SecureStorage<JSONObject> secureStorage = getSecureStorageInstance(featureInfo, accessibilityOptions, JSONObject.class);
            secureStorage.put(secureItem);
            // Resolves with the literal string Success, as removeItem and clear also do.
            promise.resolve("Success");
        } catch (JSONException caughtException) {
            String message = caughtException.getMessage();
            Log.e(TAG, "Invalid input passed to put item request.", caughtException);
            promise.reject(ErrorCode.INVALID_INPUT.toString(), message);
        } catch (Exception caughtException) {
            Log.e(TAG, "Exception occurred while processing put item request.", caughtException);
            handleException(caughtException, promise);
        }
    }

    /**
     * Reads the item with the given id and resolves with its JSONObject value converted back into
     * a writable map.
     */
    @ReactMethod
    public void get(ReadableMap readableMap, Promise promise) {
        if (readableMap == null) {
            throw new NullPointerException("readableMap");
        } else if (promise == null) {
            throw new NullPointerException("promise");
        }

        try {
            validateFeatureSupport();
            String id = readableMap.hasKey(ID) ? readableMap.getString(ID) : null;
            FeatureInfo featureInfo = getFeatureInfo(readableMap);
            AuthenticationOptions accessibilityOptions = getAccessibilityOptions(readableMap);

            SecureItem secureItem = SecureItem
                    .builder()
                    .id(id)
                    .build();

            SecureStorage<JSONObject> secureStorage = getSecureStorageInstance(featureInfo, accessibilityOptions, JSONObject.class);
            // The instance was requested with JSONObject.class; a ClassCastException here is
            // neither retryable nor non-retryable, so handleException reports it as
            // INTERNAL_ISSUE.
            final JSONObject jsonValue = (JSONObject) secureStorage.get(secureItem).getValue();
            final WritableMap readableMapValue = ReadableMapToJsonConverter.convertJsonToMap(jsonValue);
            promise.resolve(readableMapValue);
        } catch (Exception caughtException) {
            Log.e(TAG, "Exception occurred while processing get item request.", caughtException);
            handleException(caughtException, promise);
        }
    }

    /**
     * Resolves with the stored ids wrapped under an ids key, because the converter takes a
     * JSONObject; JavaScript therefore receives a map, not a bare array.
     */
    @ReactMethod
    public void getIds(ReadableMap readableMap, Promise promise) {
        if (readableMap == null) {
            throw new NullPointerException("readableMap");
        } else if (promise == null) {
            throw new NullPointerException("promise");
        }

        try {
            validateFeatureSupport();
            FeatureInfo featureInfo = getFeatureInfo(readableMap);
            AuthenticationOptions accessibilityOptions = getAccessibilityOptions(readableMap);
            SecureStorage<JSONObject> secureStorage = getSecureStorageInstance(featureInfo, accessibilityOptions, JSONObject.class);
            List<String> storedIds = secureStorage.getIds();
            final JSONObject idsJSONObject = new JSONObject();
            idsJSONObject.put("ids", storedIds);
            final WritableMap readableIdsValue = ReadableMapToJsonConverter.convertJsonToMap(idsJSONObject);
            promise.resolve(readableIdsValue);
        } catch (Exception caughtException) {
            Log.e(TAG, "Exception occurred while processing get ids request.", caughtException);
            handleException(caughtException, promise);
        }
    }

    /**
     * Deletes the item with the given id from the storage instance built for this feature id and
     * config.
     */
    @ReactMethod
    public void removeItem(ReadableMap readableMap, Promise promise) {
        if (readableMap == null) {
            throw new NullPointerException("readableMap");
        } else if (promise == null) {
            throw new NullPointerException("promise");
        }

        try {
            validateFeatureSupport();
            String id = readableMap.hasKey(ID) ? readableMap.getString(ID) : null;
            FeatureInfo featureInfo = getFeatureInfo(readableMap);
            AuthenticationOptions accessibilityOptions = getAccessibilityOptions(readableMap);
            SecureItem secureItem = SecureItem
                    .builder()
                    .id(id)
                    .build();

            SecureStorage<JSONObject> secureStorage = getSecureStorageInstance(featureInfo, accessibilityOptions, JSONObject.class);
            secureStorage.removeItem(secureItem);
            promise.resolve("Success");
        } catch (Exception caughtException) {
            Log.e(TAG, "Exception occurred while processing remove item request.", caughtException);
            handleException(caughtException, promise);
        }
    }

    /**
     * Calls clear on the storage instance built for this feature id and config; no id key is read.
     */
    @ReactMethod
    public void clear(ReadableMap readableMap, Promise promise) {
        if (readableMap == null) {
            throw new NullPointerException("readableMap");
        } else if (promise == null) {
            throw new NullPointerException("promise");
        }

        try {
            validateFeatureSupport();
            FeatureInfo featureInfo = getFeatureInfo(readableMap);
            AuthenticationOptions accessibilityOptions = getAccessibilityOptions(readableMap);
            SecureStorage<JSONObject> secureStorage = getSecureStorageInstance(featureInfo, accessibilityOptions, JSONObject.class);
            secureStorage.clear();
            promise.resolve("Success");
        } catch (Exception caughtException) {
            Log.e(TAG, "Exception occurred while processing clear request.", caughtException);
            handleException(caughtException, promise);
        }

    }

    /**
     * Builds a fresh configuration on each call and asks the factory for a matching instance. The
     * raw return type lets callers assign it to SecureStorage<JSONObject> without a cast.
     */
    private <T> SecureStorage getSecureStorageInstance(FeatureInfo featureInfo, AuthenticationOptions authenticationOptions, Class<T> clazz) throws NonRetryableException {

        SecureStorageConfiguration secureStorageConfiguration = getSecureStorageConfiguration(featureInfo, authenticationOptions);
        return secureStorageFactory.getInstance(secureStorageConfiguration, clazz);
    }

    /**
     * A missing featureId key is passed on as a null feature id.
     */
    private FeatureInfo getFeatureInfo(ReadableMap readableMap) {
        String featureId = readableMap.hasKey(FEATURE_ID) ? readableMap.getString(FEATURE_ID) : null;

        return FeatureInfo.builder()
                .featureId(featureId)
                .build();
    }

    /**
     * Builds authentication options from the optional config map, leaving the builder's defaults
     * for absent keys and for a blank type. The type string must exactly match an
     * AuthenticationType constant name; otherwise valueOf throws IllegalArgumentException, which
     * handleException reports as INTERNAL_ISSUE, not retryable.
     */
    private AuthenticationOptions getAccessibilityOptions(ReadableMap readableMap) {
        Integer validityDurationSeconds = null;
        ReadableMap accessibilityReadableMap = null;
        String authenticationType = null;

        if (readableMap.hasKey(CONFIG)) {
            accessibilityReadableMap = readableMap.getMap(CONFIG);
        }

        AuthenticationOptions.AuthenticationOptionsBuilder accessibilityOptionsBuilder = AuthenticationOptions.builder();

        if (accessibilityReadableMap != null) {
            if (accessibilityReadableMap.hasKey(AUTHENTICATION_VALIDITY_DURATION_SECONDS)) {
                // getInt reads the duration as an int, so a fractional number from JavaScript is
                // not kept as sent.
                validityDurationSeconds = accessibilityReadableMap.getInt(AUTHENTICATION_VALIDITY_DURATION_SECONDS);
            }

            if (accessibilityReadableMap.hasKey(AUTHENTICATION_TYPE)) {
                authenticationType = accessibilityReadableMap.getString(AUTHENTICATION_TYPE);
            }

            if (validityDurationSeconds != null) {
                accessibilityOptionsBuilder.authenticationValidityDurationSeconds(validityDurationSeconds);
            }

            if (StringUtils.isNotBlank(authenticationType)) {
                accessibilityOptionsBuilder.authenticationType(AuthenticationType.valueOf(authenticationType));
            }
        }

        return accessibilityOptionsBuilder.build();
    }

    private SecureStorageConfiguration getSecureStorageConfiguration(FeatureInfo featureInfo, AuthenticationOptions authenticationOptions) {
        return SecureStorageConfiguration.builder()
                .attributeTransformer(ATTRIBUTE_TRANSFORMER)
                .featureInfo(featureInfo)
                .authenticationOptions(authenticationOptions)
                .build();
    }

    // Secure storage needs API level 23 (M) or higher.
    private static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Runs first in every bridge method, so unsupported devices are rejected with NOT_SUPPORTED,
     * not retryable, before the possibly null factory is used.
     */
    private void validateFeatureSupport() throws NonRetryableException {
        if (!isDeviceSupported()) {
            throw new NonRetryableException("Secure Storage is not supported on this device.", ErrorCode.NOT_SUPPORTED);
        }
    }

    /**
     * Maps the exception to an ErrorResponse: retryable and non-retryable exceptions keep their
     * own error code with the matching flag, and anything else becomes INTERNAL_ISSUE, not
     * retryable. The message always comes from the exception and may be null.
     */
    private void handleException(Exception caughtException, Promise promise) {
        final ErrorResponse.ErrorResponseBuilder errorResponseBuilder = ErrorResponse.builder();
        final ErrorResponse errorResponse = errorResponseBuilder.errorMessage(caughtException.getMessage()).build();
        if (caughtException instanceof RetryableException) {
            errorResponse.setErrorCode(((RetryableException) caughtException).getErrorCode().toString());
            errorResponse.setRetryable(true);
        } else if (caughtException instanceof NonRetryableException) {
            errorResponse.setErrorCode(((NonRetryableException) caughtException).getErrorCode().toString());
            errorResponse.setRetryable(false);
        } else {
            errorResponse.setErrorCode(ErrorCode.INTERNAL_ISSUE.toString());
            errorResponse.setRetryable(false);
        }

        // Jackson reads the fields through the generated getters, so the flag is written under the
        // property name retryable. JavaScript receives the JSON as the rejection message under
        // code errorResponse and must parse it. If serialization throws, the fallback rejects with
        // code errorMessage and the raw exception message.
        try {
            //converting Pojo to JSON String
            final String jsonString = OBJECT_MAPPER.writeValueAsString(errorResponse);
            promise.reject(ERROR_RESPONSE, jsonString);
        } catch (Exception ex) {
            promise.reject(ERROR_MESSAGE, caughtException.getMessage());
        }
    }
}
