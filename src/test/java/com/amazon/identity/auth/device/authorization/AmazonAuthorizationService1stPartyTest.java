package com.amazon.identity.auth.device.authorization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.amazon.identity.auth.device.AuthError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An app asks the authorization service (bound as other apps bind it) to authorize scopes; the
 * sign-in service is not part of this build, so no app's API key is known and the request is
 * refused, with no token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmazonAuthorizationService1stPartyTest {
    @Test
    public void authorizeRequestIsRefused() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        final IBinder binder = Robolectric.buildService(AmazonAuthorizationService1stParty.class).create().get()
                .onBind(new Intent());

        final Bundle result = AmazonAuthorizationServiceInterface.Stub.asInterface(binder)
                .authorize(new Bundle(), app.getPackageName(), new String[] {"profile"});

        assertEquals(AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED, AuthError.extractError(result).getType());
    }
}
