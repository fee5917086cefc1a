package com.amazon.clouddrive.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.service.UploadServiceProxy;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager.TransferState;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.endpoint.OpenIdResponse;
import com.amazon.mShop.AnsweredConnections;
import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.sso.SSOUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowService;

/**
 * A photo upload in the started phone app: the upload service's library gets its marketplace service through the
 * CloudDrive ShopKit module that the app's start initializes, and an upload request for a local file, signed in and
 * online, goes through the upload client's calls (the photo service and the storage, answered in this JVM by
 * AnsweredConnections) and leaves the queue. Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadInAppTest {
    private static final String MEDIA = "https://www.amazon.com/photos/api/media";

    @Test
    public void anUploadRequestForALocalFileReachesTheUploadClient() throws Exception {
        new PhoneAppHost().startFromLauncher();
        final AnsweredConnections answers = AnsweredConnections.install();
        // One answer serves the service's three calls: create the media object, where to upload it, upload done.
        answers.reply(MEDIA, "{\"objectId\":\"photo1\",\"uploadUrl\":\"https://storage.example/photo1\",\"storageKey\":\"key1\"}");
        answers.reply("https://storage.example/", "{}");
        final Application app = RuntimeEnvironment.getApplication();
        final OpenIdResponse account = new OpenIdResponse("https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2Famzn1.account.PHOTOS"
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc&openid.oa2.expires_in=3600");
        LocalTokenAccessor.getInstance().setPrimaryAccountDirectedId(account.getDirectedId());
        LocalTokenAccessor.getInstance().storeToken(account.getAccessToken());
        SSOUtil.addAccountCustomKeyMapping(account.getDirectedId());
        // What the photo backup screen keeps once its user has acknowledged auto save.
        new CloudDrivePreferencesManager(app).setAutoSaveAcknowledged(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        final File photo = new File(app.getFilesDir(), "IMG_0100.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        final ArrayList<String> items = new ArrayList<>();
        items.add(new JSONObject().put("localPath", photo.getAbsolutePath()).toString());

        final ShadowService service = shadowOf(Robolectric.buildService(UploadServiceProxy.class,
                UploadServiceDelegate.newAutoUploadIntent(app, items, "/Uploads/Camera")).create().startCommand(0, 1).get());
        for (int i = 0; i < 500 && service.getStopSelfId() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        final String create = answers.requestTo(MEDIA);
        assertNotNull(create);
        assertEquals(new JSONObject("{\"parentId\":\"/Uploads/Camera\",\"name\":\"IMG_0100.jpg\"}").toString(),
                new JSONObject(create.substring(create.indexOf('{'))).toString());
        assertNotNull(answers.requestTo(MEDIA + "/photo1/upload/complete"));
        assertEquals(TransferState.NONE_QUEUED,
                CloudDriveLibrary.getInstance().getTransferStateManager().getUploadStateInfo().getState());
    }
}
