package com.amazon.mShop.meTab;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The annotation and getName both use NAME, which is the name JavaScript uses to look up this
 * module.
 */
@ReactModule(name = AccountInformationSsnapModule.NAME)
public class AccountInformationSsnapModule extends ReactContextBaseJavaModule {
    public static final String NAME = "AccountInfoModule";
    /**
     * Each module instance owns its own service, and with it its own cached email and number.
     */
    final AccountInformationService mAccountService;

    /**
     * Default constructor creating its own MAP account manager and token management
     *
     * @param context to pass in to services needing additional objects
     */
    public AccountInformationSsnapModule(ReactApplicationContext context) {
        super(context);
        MAPAccountManager mapAccountManager = new MAPAccountManager(context);
        TokenManagement tokenManagement = new TokenManagement(context);
        mAccountService = new AccountInformationService(context, mapAccountManager, tokenManagement);
    }

    /**
     * Constructor taking the MAP account manager and token management to use
     *
     * @param context to pass in to services needing additional objects
     * @param mapAccountManager used to fetch the account
     * @param tokenManagement used to request access tokens
     */
    public AccountInformationSsnapModule(ReactApplicationContext context, MAPAccountManager mapAccountManager, TokenManagement tokenManagement) {
        // Lets the account manager and token management be supplied from outside instead of
        // created from the context.
        super(context);
        mAccountService = new AccountInformationService(context, mapAccountManager, tokenManagement);
    }

    @ReactMethod
    public void getUserEmailOrNumber(Promise promise) {
        // The promise is always resolved, with "" on failure, and is never rejected.
        mAccountService.getUserEmailOrNumber(promise);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
