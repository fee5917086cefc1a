/*
 * Two Robolectric tests call the authorization service through its AIDL stub, after the package
 * manager maps the calling uid to this app. The first sends default options and expects an
 * access-denied error bundle. The second puts a signed-in account into the token store, turns the
 * API key check off, and calls authorize on a worker thread. That call blocks until the dialog it
 * starts has finished. Meanwhile the main thread pumps the looper, takes the started dialog
 * intent, builds that activity and waits for the call to return a bad-parameter error.
 */
package com.amazon.identity.auth.device.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.endpoint.OpenIdResponse;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * An app asks the authorization service (bound as other apps bind it) to authorize scopes; the
 * sign-in service is not part of this build, so no app's API key is known and the request is
 * refused, with no token. Without the key check, the service opens its authorization dialog for
 * the signed-in account, whose authorization page the sign-in SDK stand-in refuses: the dialog
 * closes and the caller gets that error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmazonAuthorizationService1stPartyTest {
    private static AmazonAuthorizationServiceInterface bind(final Application app) {
        // The test process's calling uid is mapped to the app's package, so the service can
        // resolve the caller to this app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        // asInterface on a binder from the same process returns the local service object, so
        // authorize runs on the calling thread with no marshalling.
        return AmazonAuthorizationServiceInterface.Stub.asInterface(
                Robolectric.buildService(AmazonAuthorizationService1stParty.class).create().get().onBind(new Intent()));
    }

    @Test
    public void authorizeRequestIsRefused() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Empty options leave the API key check at its default.
        final Bundle result = bind(app).authorize(new Bundle(), app.getPackageName(), new String[] {"profile"});

        assertEquals(AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED, AuthError.extractError(result).getType());
    }

    @Test
    public void theAuthorizationDialogEndsInTheRefusalOfItsPage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        new MAPAccountManager(app).getAccount();
        final OpenIdResponse signIn = new OpenIdResponse("https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2Famzn1.account.AUTHZ"
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc&openid.oa2.expires_in=3600");
        LocalTokenAccessor.getInstance().setPrimaryAccountDirectedId(signIn.getDirectedId());
        LocalTokenAccessor.getInstance().storeToken(signIn.getAccessToken());
        final AmazonAuthorizationServiceInterface service = bind(app);
        final Bundle options = new Bundle();
        // With the key check off, the request gets past the refusal the first test sees.
        options.putBoolean(AuthzConstants.BUNDLE_KEY.CHECK_API_KEY.val, false);

        // authorize runs on a worker because it blocks until the dialog finishes, and the dialog's
        // work needs the main looper, which only this thread pumps.
        final ExecutorService caller = Executors.newSingleThreadExecutor();
        final Future<Bundle> result = caller.submit(
                () -> service.authorize(options, app.getPackageName(), new String[] {"profile"}));
        // shutdown only stops new tasks; the submitted call still runs to completion.
        caller.shutdown();
        Intent dialogIntent = null;
        // Up to 100 rounds of 20 ms, about two seconds, to find the started dialog; a null after
        // that fails at getComponent.
        for (int i = 0; i < 100 && dialogIntent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialogIntent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(AuthzDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        // setup runs create, start and resume, which lets the dialog load its page and meet the
        // refusal.
        final AuthzDialogActivity dialog = Robolectric.buildActivity(AuthzDialogActivity.class, dialogIntent).setup().get();
        // The same two-second bound for the blocked call to return.
        for (int i = 0; i < 100 && !result.isDone(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pass runs work posted as the call returned, so the dialog's finish can take
        // effect.
        shadowOf(Looper.getMainLooper()).idle();

        // get with a one-second timeout throws TimeoutException if the call still has not
        // returned.
        final AuthError error = AuthError.extractError(result.get(1, TimeUnit.SECONDS));
        // The error's message becomes the failure text when the type differs.
        assertEquals(error.getMessage(), AuthError.ERROR_TYPE.ERROR_BAD_PARAM, error.getType());
        assertTrue(dialog.isFinishing());
    }
}
