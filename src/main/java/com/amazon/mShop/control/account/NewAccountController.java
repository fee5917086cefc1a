package com.amazon.mShop.control.account;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.LoginData;
import com.amazon.rio.j2me.client.services.mShop.LoginResponse;
import com.amazon.rio.j2me.client.services.mShop.NewAccountRequest;
import com.amazon.rio.j2me.client.services.mShop.NewAccountResponseListener;

/**
 * Orchestrates service calls and business logic for accounts.
 * 
 * Responses for AccountSubscribers are always processed using invokeLater()
 */
public final class NewAccountController extends BaseController implements NewAccountResponseListener {

    final NewAccountSubscriber subscriber;
    /**
     * One request object is reused for every call. Each createNewAccount overwrites its fields,
     * and completed() reads the email back from it, so it holds the email of the most recent
     * attempt.
     */
    NewAccountRequest    newAccountrequest;

    public NewAccountController(NewAccountSubscriber subscriber) {
        this.subscriber = subscriber;

        this.newAccountrequest = new NewAccountRequest();
    }

    /**
     * Asynchronously create a new MASE account based on the user input
     * 
     * @param fullName The full name
     * @param furigana The furigana of the user's full name
     * @param email The email of the new account
     * @param password The password chosen by the user
     * @param forceNew Passed to the request as its force-MASE flag
     * @param taskCallback
     */
    public void createNewAccount(String fullName,
            String furigana,
            String email,
            String password,
            boolean forceNew,
            TaskCallback taskCallback) {
        // All five fields are set on every call, so none of them keeps a value from an earlier
        // attempt.
        this.newAccountrequest.setFullName(fullName);
        this.newAccountrequest.setPronunciation(furigana);
        this.newAccountrequest.setEmail(email);
        this.newAccountrequest.setPassword(password);
        this.newAccountrequest.setForceMase(forceNew);

        Platform platform = Platform.Factory.getInstance();
        this.serviceCallStarted(platform.getMShopService().newAccount(this.newAccountrequest, this), taskCallback);
    }

    @Override
    protected final GenericSubscriber getSubscriber() {
        return this.subscriber;
    }

    /**
     * Delivered through invokeLater. A response to a cancelled or reset call is dropped before
     * anything else happens.
     */
    public void completed(final LoginResponse value, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            public final void run() {
                if (!isRunningServiceCall(sc)) {
                    return; // a cancel or reset case came along and we shouldn't bother processing this
                }
                serviceCallCompleted();

                // set user model
                LoginData loginData = value.getLoginData();
                // Only a response that carries login data signs the user in. Whether login data is
                // present is also the success flag passed to the subscriber. The user's email
                // comes from the request, not from the response.
                if (loginData != null) {
                    User newUser = new User(newAccountrequest.getEmail(),
                            loginData.getFullName(),
                            loginData.getGivenName(),
                            loginData.getPrimeOneClickStatus().getIsPrime(),
                            loginData.getPrimeOneClickStatus().getIsOneClickEnabled(),
                            loginData.getDob());

                    // notify user model about new user
                    User.userSignedIn(newUser);
                }

                // notify subscribers
                NewAccountController.this.subscriber.onNewAccountCreation((loginData != null),value.getNotification());

            }
        });
    }// end completed()

}
