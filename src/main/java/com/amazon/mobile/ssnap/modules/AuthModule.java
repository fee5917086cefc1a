/*
 * Bridges the signed-in user state to JavaScript. Promise methods return tokens, the account's
 * directed id, a recognized flag, a user-info map and the biometry type, and listener callbacks
 * turn sign-in and sign-out into JS device events. The constructor registers the module both with
 * User's listener list and with the React context's lifecycle, and onCatalystInstanceDestroy
 * removes the User listener again. A sign-in prompt spans activities: promptSignInAsync parks its
 * promise in mPromise and onHostResume settles it when the host comes back. Recognition depends
 * only on whether SSOUtil reports a non-empty current account, not on whether User.getUser()
 * returns a user.
 */
package com.amazon.mobile.ssnap.modules;

import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.rio.j2me.client.services.mShop.Date;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Native module the exposes access to {@link User}.
 * <ul>
 *     <li>{@link AuthModule#getAccessTokenAsync(Promise)}</li>
 *     <li>{@link AuthModule#getDirectedIdAsync(Promise)}</li>
 *     <li>{@link AuthModule#getUserInfoAsync(Promise)}</li>
 * </ul>
 *
 * This also emits two JS events:
 * <ul>
 *     <li>{@link AuthModule#EVENT_USER_SIGNED_IN}</li>
 *     <li>{@link AuthModule#EVENT_USER_SIGNED_OUT}</li>
 * </ul>
 */
public class AuthModule extends BaseSsnapNativeModule implements UserListener, LifecycleEventListener {
    /** The name of {@link AuthModule}. */
    public static final String MODULE_NAME = "Auth";

    /** JS event name for the user signed-in successfully. */
    public static final String EVENT_USER_SIGNED_IN = "UserSignedInEventName";

    /** JS event name for the user updated successfully. */
    public static final String EVENT_USER_UPDATED = "UserUpdatedEventName";

    /** JS event name for the user signed-out sucessfully. */
    public static final String EVENT_USER_SIGNED_OUT = "UserSignedOutEventName";

    /**
     * Constant returned for {@link AuthModule#getSupportedBiometryType(Promise)} if user's
     * has fingerprint enabled on the device and API version is at least M.
     **/
    public static final String BIOMETRY_TYPE_FINGERPRINT = "Fingerprint";

    /**
     * Constant returned for {@link AuthModule#getSupportedBiometryType(Promise)} if fingerprint
     * is either not enabled or API version is less than M.
     **/
    public static final String BIOMETRY_TYPE_NONE = "NONE";

    /** Key for the user's email address. */
    public static final String USER_INFO_EMAIL = "email";

    /** Key for the user's given name. DEPRECATED - USE givenName instead */
    @Deprecated
    public static final String USER_INFO_LAST_NAME = "lastName";

    /** Key for the user's given name. */
    public static final String USER_INFO_GIVEN_NAME = "givenName";

    /** Key for the user's prime status (isPrime). DEPRECATED - USE isPrime instead */
    @Deprecated
    public static final String USER_INFO_PRIME = "prime";

    /** Key for the user's prime status. */
    public static final String USER_INFO_IS_PRIME = "isPrime";

    /** Key for the user being recognized. */
    public static final String USER_INFO_IS_RECOGNIZED = "isRecognized";

    /** Key for the full name of the user. */
    public static final String USER_INFO_FULL_NAME = "fullName";

    /** Key for the directed id of the current account. */
    public static final String USER_INFO_DIRECTED_ID = "directedId";

    /** Key for the user's business account status. */
    public static final String USER_INFO_BUSINESS = "isBusiness";

    /* User's smile membership */
    public static final String USER_INFO_SMILE = "smile";

    /* User's charity */
    public static final String USER_INFO_CHARITY = "charity";

    /** Key for the user's 1-Click enablement status. */
    public static final String USER_INFO_ONE_CLICK = "oneClick";

    /** Key for the user's date of birth. */
    public static final String USER_INFO_DATE_OF_BIRTH = "dateOfBirth";

    /** Key for the user's pantry eligibility. */
    public static final String USER_INFO_PANTRY_ELIGIBLE = "isPantry";

    /** Key for the user's Prime Eligible status. */
    public static final String USER_INFO_PRIME_ELIGIBLE = "primeEligible";

    /** Key for the user's Prime funnel URL. */
    public static final String USER_INFO_PRIME_FUNNEL_URL = "primeFunnelUrl";

    /**
     * Error code and messages used when rejecting promises. Only getATZAccessTokenAsync passes
     * ERROR_CODE as a separate code; the other methods reject with a single string.
     */
    public static final String ERROR_CODE = "Auth_Error";
    public static final String ERROR_USER_NOT_SIGNED_IN = "User not signed in";
    public static final String ERROR_CLIENT_ID_REQUIRED = "ClientId is a required non-empty parameter";
    public static final String ERROR_NO_ATZ_TOKEN_FOUND = "Unable to retrieve ATZ token";

    /**
     * Promise from the last promptSignInAsync call, held until the next host resume, and null when
     * no prompt is pending. onHostResume resolves and then clears it, so a stored promise is
     * settled once.
     */
    private Promise mPromise;

    /**
     * Registers for user sign-in and sign-out callbacks and for host lifecycle events; the User
     * registration is undone in onCatalystInstanceDestroy.
     */
    public AuthModule(ReactApplicationContext reactContext) {
        super(reactContext);
        User.addUserListener(this);
        reactContext.addLifecycleEventListener(this);
    }

    /**
     * Each entry maps a name to itself, so JS can read event names and user-info keys from the
     * module instead of hard-coding strings, for example "email" maps to "email". The two biometry
     * entries are the exception: they are keyed by the field name, so "BIOMETRY_TYPE_NONE" maps to
     * "NONE".
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> userEvents = new HashMap<>();

        userEvents.put("BIOMETRY_TYPE_FINGERPRINT", BIOMETRY_TYPE_FINGERPRINT);
        userEvents.put("BIOMETRY_TYPE_NONE", BIOMETRY_TYPE_NONE);
        userEvents.put(EVENT_USER_SIGNED_IN, EVENT_USER_SIGNED_IN);
        userEvents.put(EVENT_USER_SIGNED_OUT, EVENT_USER_SIGNED_OUT);
        userEvents.put(EVENT_USER_UPDATED, EVENT_USER_UPDATED);
        userEvents.put(USER_INFO_EMAIL, USER_INFO_EMAIL);
        userEvents.put(USER_INFO_FULL_NAME, USER_INFO_FULL_NAME);
        userEvents.put(USER_INFO_LAST_NAME, USER_INFO_LAST_NAME);
        userEvents.put(USER_INFO_GIVEN_NAME, USER_INFO_GIVEN_NAME);
        userEvents.put(USER_INFO_PRIME, USER_INFO_PRIME);
        userEvents.put(USER_INFO_IS_PRIME, USER_INFO_IS_PRIME);
        userEvents.put(USER_INFO_IS_RECOGNIZED, USER_INFO_IS_RECOGNIZED);
        userEvents.put(USER_INFO_DIRECTED_ID, USER_INFO_DIRECTED_ID);
        userEvents.put(USER_INFO_BUSINESS, USER_INFO_BUSINESS);
        userEvents.put(USER_INFO_ONE_CLICK, USER_INFO_ONE_CLICK);
        userEvents.put(USER_INFO_DATE_OF_BIRTH, USER_INFO_DATE_OF_BIRTH);
        userEvents.put(USER_INFO_PANTRY_ELIGIBLE, USER_INFO_PANTRY_ELIGIBLE);
        userEvents.put(USER_INFO_PRIME_ELIGIBLE, USER_INFO_PRIME_ELIGIBLE);
        userEvents.put(USER_INFO_PRIME_FUNNEL_URL, USER_INFO_PRIME_FUNNEL_URL);
        userEvents.put(USER_INFO_SMILE, USER_INFO_SMILE);
        userEvents.put(USER_INFO_CHARITY, USER_INFO_CHARITY);

        return userEvents;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Resolves with the token from AccessTokenManager. A null or empty token is treated as signed
     * out and rejects with ERROR_USER_NOT_SIGNED_IN, and any exception from the manager rejects
     * with that exception.
     */
    @ReactMethod
    public void getAccessTokenAsync(Promise promise) {
        try {
            final String accessToken = AccessTokenManager.getInstance().getAccessTokenBlocking();
            if (TextUtils.isEmpty(accessToken)) {
                promise.reject(ERROR_USER_NOT_SIGNED_IN);
            } else {
                promise.resolve(accessToken);
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Requires a non-empty clientId: null or "" rejects at once under ERROR_CODE without touching
     * the token manager. Otherwise the per-client token is fetched; an empty result rejects with
     * ERROR_NO_ATZ_TOKEN_FOUND, and exceptions reject under ERROR_CODE.
     */
    @ReactMethod
    public void getATZAccessTokenAsync(final String clientId, final Promise promise) {
        if (TextUtils.isEmpty(clientId)) {
            promise.reject(ERROR_CODE, ERROR_CLIENT_ID_REQUIRED);
            return;
        }

        try {
            final String atzAccessToken = AccessTokenManager.getInstance().getATZAccessTokenBlocking(clientId);
            if (TextUtils.isEmpty(atzAccessToken)) {
                promise.reject(ERROR_CODE, ERROR_NO_ATZ_TOKEN_FOUND);
            } else {
                promise.resolve(atzAccessToken);
            }
        } catch (Exception e) {
            promise.reject(ERROR_CODE, e);
        }
    }

    /**
     * Launches the sign-in prompt and stores the promise rather than settling it, so the result
     * arrives later through onHostResume. With no current activity nothing can be launched, so the
     * promise rejects immediately.
     */
    @ReactMethod
    public void promptSignInAsync(Promise promise) {
        if (getCurrentActivity() != null) {
            ActivityUtils.startSigninPromptActivity(getCurrentActivity());
            mPromise = promise;
        } else {
            promise.reject("Error", "Cannot launch sign-in prompt when not attached to an activity.");
        }
    }

    /**
     * Resolves true or false and never rejects; see isRecognized.
     */
    @ReactMethod
    public void isRecognizedAsync(Promise promise) {
        promise.resolve(isRecognized());
    }

    /**
     * Uses the same account lookup as isRecognized, but an empty result rejects with
     * ERROR_USER_NOT_SIGNED_IN instead of resolving false.
     */
    @ReactMethod
    public void getDirectedIdAsync(Promise promise) {
        final String directedId = SSOUtil.getCurrentAccount(getReactApplicationContext());
        if (TextUtils.isEmpty(directedId)) {
            promise.reject(ERROR_USER_NOT_SIGNED_IN);
        } else {
            promise.resolve(directedId);
        }
    }

    /**
     * getUserInfo returns null only when User.getUser() is null, and that case is reported as not
     * signed in. This checks the User object, not the SSO account that isRecognized uses.
     */
    @ReactMethod
    public void getUserInfoAsync(Promise promise) {
        WritableMap map = getUserInfo();
        if (map != null) {
            promise.resolve(map);
        } else {
            promise.reject(ERROR_USER_NOT_SIGNED_IN);
        }
    }

    /**
     * Always resolves and never rejects: "Fingerprint" when isFingerprintEnabled holds, otherwise
     * "NONE".
     */
    @ReactMethod
    public void getSupportedBiometryType(Promise promise) {
        if (isFingerprintEnabled()) {
            promise.resolve(BIOMETRY_TYPE_FINGERPRINT);
        } else {
            promise.resolve(BIOMETRY_TYPE_NONE);
        }
    }

    /**
     * Below API 23 (M) the check is skipped and false is returned. From M on it needs both
     * detected hardware and at least one enrolled fingerprint, so a device with a sensor but no
     * enrolled finger reports false.
     */
    private boolean isFingerprintEnabled() {
        ReactApplicationContext context = getReactApplicationContext();
        boolean isFingerPrintEnabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);
            isFingerPrintEnabled = fingerprintManagerCompat.isHardwareDetected()
                    && fingerprintManagerCompat.hasEnrolledFingerprints();
        }
        return isFingerPrintEnabled;
    }

    /**
     * Emits the sign-in event with no payload; JS must call getUserInfoAsync to get the details.
     */
    @Override
    public void userSignedIn(User user) {
        sendEvent(EVENT_USER_SIGNED_IN, null);
    }

    @Override
    public void userUpdated(User user) {
        // No-op
    }

    /**
     * Emits the sign-out event with a null payload.
     */
    @Override
    public void userSignedOut() {
        sendEvent(EVENT_USER_SIGNED_OUT, null);
    }

    /**
     * Settles the promise parked by promptSignInAsync with the recognition state at the moment of
     * resume: true if an account now exists, false otherwise. A resume with no pending prompt
     * returns early.
     */
    @Override
    public void onHostResume() {
        if (mPromise == null) {
            return;
        }
        mPromise.resolve(isRecognized());
        // Cleared so that a later resume, for example after switching apps, does not resolve the
        // same promise a second time.
        mPromise = null;
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * The superclass call clears the weak core reference. Removing the listener here stops User
     * callbacks from reaching this module after its JS instance is torn down.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        User.removeUserListener(this);
    }

    /**
     * Recognized means SSOUtil has a non-empty current account for this context; null and "" both
     * count as not recognized.
     */
    private boolean isRecognized() {
        return !TextUtils.isEmpty(SSOUtil.getCurrentAccount(getReactApplicationContext()));
    }

    private String getDirectedId() {
        return SSOUtil.getCurrentAccount(getReactApplicationContext());
    }

    /**
     * Events are dropped without error when the context is null or has no active JS instance, such
     * as a sign-out during teardown. The emitter is called only when JS can receive the event.
     */
    private void sendEvent(String eventName, WritableMap params) {
        ReactContext reactContext = getReactApplicationContext();
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * Builds a JS map from User.getUser() and returns null when there is no user. String fields
     * pass through prettify, so JS sees "" rather than null. Booleans come straight from User,
     * while isRecognized and directedId come from the SSO account instead. Both deprecated keys
     * are still filled, with the same values as the keys their docs point to.
     */
    protected WritableMap getUserInfo() {
        User user = User.getUser();
        if (user != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString(USER_INFO_EMAIL, prettify(user.getEmail()));
            writableMap.putString(USER_INFO_FULL_NAME, prettify(user.getFullName()));
            writableMap.putString(USER_INFO_LAST_NAME, prettify(user.getGivenName()));
            writableMap.putString(USER_INFO_GIVEN_NAME, prettify(user.getGivenName()));
            writableMap.putBoolean(USER_INFO_PRIME, user.isPrime());
            writableMap.putBoolean(USER_INFO_IS_PRIME, user.isPrime());
            writableMap.putBoolean(USER_INFO_IS_RECOGNIZED, isRecognized());
            // getDirectedId is not passed through prettify, so a missing account puts null under
            // directedId rather than "".
            writableMap.putString(USER_INFO_DIRECTED_ID, getDirectedId());
            writableMap.putBoolean(USER_INFO_ONE_CLICK, user.isOneClick());
            writableMap.putBoolean(USER_INFO_PANTRY_ELIGIBLE, user.isPantryEligible());
            writableMap.putBoolean(USER_INFO_BUSINESS, user.isBusiness());

            // A missing date of birth becomes "" rather than null or an absent key; a present one
            // is sent as the text of Date.toString().
            Date date = user.getDob();
            if (date != null) {
                writableMap.putString(USER_INFO_DATE_OF_BIRTH, date.toString());
            } else {
                writableMap.putString(USER_INFO_DATE_OF_BIRTH, "");
            }

            writableMap.putBoolean(USER_INFO_PRIME_ELIGIBLE, user.isPrimeEligible());
            writableMap.putString(USER_INFO_PRIME_FUNNEL_URL, prettify(user.getPrimeFunnelUrl()));

            writableMap.putBoolean(USER_INFO_SMILE, user.isSmile());
            writableMap.putString(USER_INFO_CHARITY, prettify(user.getCharity()));

            return writableMap;
        }
        return null;
    }

    /**
     * Maps null to "" and returns any other string unchanged, including an empty one.
     */
    private String prettify(String s) {
        return s == null ? "" : s;
    }
}
