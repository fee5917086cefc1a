package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.accounts.AccountManagerDefinition;
import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;
import com.amazon.identity.auth.device.framework.ServiceWrappingContext;
import com.amazon.identity.auth.device.utils.MAPLog;

import java.util.Set;

/**
 * Public entry point for account operations. Every call is forwarded to a communicator that is
 * fetched lazily from the wrapped context.
 */
public class MAPAccountManager
{
    private static final String TAG = MAPAccountManager.class.getName();

    /**
     * This registration error code indicates the error that might happened during a registration.
     */
    public static enum RegistrationError
    {
        /**
         * An account already exists.
         */
        ACCOUNT_ALREADY_EXISTS(0, "AccountAlreadyExists"),

        /**
         * The registration cannot be performed because of a network error.
         */
        NETWORK_FAILURE(1, "NetworkFailure"),

        AUTHENTICATION_FAILED(2, "AuthenticationFailed"),

        PARSE_ERROR(3, "ParseError"),

        /**
         * The corresponding customer cannot be found.
         */
        CUSTOMER_NOT_FOUND(4, "CustomerNotFound"),

        /**
         * The device is already registered.
         */
        DEVICE_ALREADY_REGISTERED(5, "DeviceAlreadyRegistered"),

        /**
         * The device name exists.
         */
        DUPLICATE_DEVICE_NAME(6, "DuplicateDeviceName"),

        DEREGISTER_FAILED(7, "DeregisterFailed"),

        /**
         * The registration failed for some unknown reason.
         */
        UNRECOGNIZED(8, "Unrecognized"),

        REGISTER_FAILED(9, "RegisterFailed"),

        BAD_REQUEST(10, "BadRequest"),

        /**
         * The account was deregistered already.
         */
        ALREADY_DEREGISTERED(11, "AlreadyDeregistered"),

        BAD_SECRET(12, "BadSecret"),

        /**
         * No account being registered.
         */
        NO_ACCOUNT(13, "NoAccount"),

        /**
         * The UI activity cannot be found so there is no way to finish the registration from the UI.
         */
        UI_NOT_FOUND(14, "UINotFound"),

        /**
         * The user deregistered the delegatee account that the device was associated with.
         */
        DELEGATEE_ACCOUNT_ALREADY_DEREGISTERED(15, "DelegateeAccountAlreadyDeregistered"),

        /**
         * The sign-in continues with a third party's login.
         */
        REQUIRED_3P_AUTHENTICATION(16, "Required3PAuthentication");


        /**
         * Numeric code matched by fromValue. Codes run 0 to 15 with no duplicates, so each code
         * maps to exactly one constant.
         */
        private final int mValue;
        private final String mName;

        RegistrationError(int value, String name)
        {
            mValue = value;
            mName = name;
        }

        public final int value()
        {
            return mValue;
        }

        public final String getName()
        {
            return mName;
        }

        /**
         * Linear scan over all constants. An unknown code returns defaultValue, which may be null.
         * For example, fromValue(99, UNRECOGNIZED) returns UNRECOGNIZED.
         */
        /**
         * The constant of a known code; codes equal the ordinals, so an unknown code throws
         * IndexOutOfBoundsException.
         */
        public static RegistrationError fromValue(int value)
        {
            return values()[value];
        }

        public static RegistrationError fromValue(int value, RegistrationError defaultValue)
        {
            for(RegistrationError error : RegistrationError.values())
            {
                if(error.mValue == value)
                {
                    return error;
                }
            }

            return defaultValue;
        }
    }

    /**
     * The class represents the customizable UI option that use can pass
     * when performing a register with UI.
     */
    public static final class AuthPortalActivityUIOptions
    {
        /**
         * Possible positions can be placed on the screen of certain UI element.
         */
        public static enum ScreenPosition
        {
            TOP_LEFT("top_left"),
            TOP_CENTER("top_center"),
            TOP_RIGHT("top_right"),
            CENTER_LEFT("center_left"),
            CENTER_CENTER("center_center"),
            CENTER_RIGHT("center_right"),
            BOTTOM_LEFT("bottom_left"),
            BOTTOM_CENTER("bottom_center"),
            BOTTOM_RIGHT("bottom_right");

            private String mValue;

            private ScreenPosition(String value)
            {
                mValue = value;
            }

            public final String getValue()
            {
                return mValue;
            }

            /**
             * Returns the wire string, such as "top_left", not the constant name, so
             * valueOf(toString()) does not round-trip.
             */
            @Override
            public final String toString()
            {
                return mValue;
            }

            /**
             * Exact, case-sensitive match on the wire string, so "Top_Left" does not match. A
             * miss, including a null value, logs an error and returns null, so callers must handle
             * null.
             */
            public static ScreenPosition get(String value)
            {
                for (ScreenPosition screenPosition : values())
                {
                    if (screenPosition.mValue.equals(value))
                    {
                        return screenPosition;
                    }
                }

                MAPLog.e(TAG, "Invalid ScreenPosition value: %s", value);
                return null;
            }
        }

        /**
         * The various states that the progress bar is allowed to be at.
         */
        public static enum ProgressBarState
        {
            /**
             * Progress bar UI will be turned off.
             */
            OFF("off"),

            /**
             * Progress bar.
             */
            PROGRESS_BAR("progress_bar"),

            /**
             * Small spinner, the activity indicator.
             */
            SPINNER_SMALL("spinner_small"),

            /**
             * Medium spinner, the activity indicator.
             */
            SPINNER_MEDIUM("spinner_medium"),

            /**
             * Large spinner, the activity indicator.
             */
            SPINNER_LARGE("spinner_large");

            private String mValue;

            private ProgressBarState(String value)
            {
                mValue = value;
            }

            @Override
            public final String toString()
            {
                return mValue;
            }

            /**
             * Same rule as ScreenPosition.get: an exact match on the wire string, otherwise it
             * logs and returns null.
             */
            public static ProgressBarState get(String value)
            {
                for (ProgressBarState progressBarState : values())
                {
                    if (progressBarState.mValue.equals(value))
                    {
                        return progressBarState;
                    }
                }

                MAPLog.e(TAG, "Invalid ProgressBarState value: %s", value);
                return null;
            }
        }

    }

    public static final class AuthPortalOptions
    {
    }

    /**
     * Why bootstrapping the sign-in from another signed-in device failed.
     */
    public static enum BootstrapError
    {
        UNRECOGNIZED(0),
        NO_ACCOUNT(1),
        INVALID_RESPONSE(2),
        NETWORK_FAILURE(3);

        private final int mValue;

        BootstrapError(int value)
        {
            mValue = value;
        }

        public final int value()
        {
            return mValue;
        }

        /** An unknown code gives UNRECOGNIZED. */
        public static BootstrapError fromValue(int value)
        {
            for (BootstrapError error : values())
            {
                if (error.mValue == value)
                {
                    return error;
                }
            }
            return UNRECOGNIZED;
        }
    }

    /**
     * Receives the outcome of the token and cookie calls of the web view helpers.
     */
    public interface MAPAccountManagerListener extends MAPAccountManagerErrorListener
    {
        void onComplete(Bundle result);
    }

    /**
     * Receives the failures of the token and cookie calls.
     */
    public interface MAPAccountManagerErrorListener
    {
        void onAuthError(Bundle error);

        void onForceUpdate(Bundle error);
    }

    private CentralAccountManagerCommunication mInnerAccountManager;
    private MultipleAccountManager mMultipleAccountManager;
    private final Context mContext;
    /**
     * Zero-length array used only as the monitor that guards lazy creation of
     * mInnerAccountManager.
     */
    private final Object[] mLock = new Object[0];

    public MAPAccountManager(Context context)
    {
        // All later lookups go through the wrapped context rather than the caller's context. This
        // includes the service lookup and the package name used by getAccount.
        this.mContext = ServiceWrappingContext.create(context);
        this.mMultipleAccountManager = new MultipleAccountManager(this.mContext);
    }

    public final MAPFuture<Bundle> registerAccountWithUI(Activity activity, SigninOption signInOption, Bundle options, Callback callback)
    {
        return getInternalImpl().registerAccountWithUI(activity, signInOption, options, callback);
    }

    public final MAPFuture<Bundle> registerAccount(RegistrationType type, Bundle registrationData, Callback callback)
    {
        return getInternalImpl().registerAccount(type, registrationData, callback);
    }

    public final MAPFuture<Bundle> deregisterAccount(String directedId, Callback callback)
    {
        return getInternalImpl().deregisterAccount(directedId, callback);
    }

    public final MAPFuture<Bundle> confirmCredential(Activity activity, String directedId, Bundle options, Callback callback)
    {
        return getInternalImpl().confirmCredential(activity, directedId, options, callback);
    }

    /**
     * Asks the account in the options (its acctId) to sign in again through the sign-in page.
     */
    public final MAPFuture<Bundle> authenticateAccountWithUI(Activity activity, SigninOption signinOption, Bundle options, Callback callback)
    {
        final String directedId = options == null ? null : options.getString("com.amazon.dcp.sso.property.account.acctId");
        return getInternalImpl().confirmCredential(activity, directedId, options, callback);
    }

    /**
     * Asks signed-in devices nearby for an account to sign in with (single sign-on bootstrap).
     */
    public final MAPFuture<Bundle> bootStrapSSO(Callback callback)
    {
        return getInternalImpl().bootStrapSSO(callback);
    }

    public final boolean isDeviceRegistered()
    {
        return getInternalImpl().isDeviceRegistered();
    }

    public final boolean isAccountRegistered(String directedId)
    {
        return getInternalImpl().isAccountRegistered(directedId);
    }

    public final String getPrimaryAccount()
    {
        return getInternalImpl().getPrimaryAccount();
    }

    /**
     * Looks up the account for this app's own package name, taken from the wrapped context.
     */
    public final String getAccount()
    {
        return getInternalImpl().getAccount(this.mContext.getPackageName());
    }

    public final Set<String> getAccounts()
    {
        return getInternalImpl().getAccounts();
    }

    /**
     * Creates the communicator at most once per instance under mLock. A null lookup result is not
     * cached, so the lookup repeats on the next call.
     */
    private AccountManagerDefinition getInternalImpl()
    {
        synchronized (this.mLock)
        {
            if (this.mInnerAccountManager == null)
                this.mInnerAccountManager = ((CentralAccountManagerCommunication)this.mContext.getSystemService("sso_map_account_manager_communicator"));
            return this.mInnerAccountManager;
        }
    }
}
