package com.amazon.clouddrive.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.amazon.clouddrive.library.database.CloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.display.CloudDriveManageStorageFragment;
import com.amazon.clouddrive.library.display.CloudDriveUploadFragment;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveShopKitModule;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveSubComponent;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.service.UploadServiceProxy;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager.TransferState;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.service.localization.Localization;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A photo handed to the upload service waits in the library's queue, which its provider shows;
 * offline the uploads pause, and they go on when the connection comes back. A queued file that is
 * gone leaves the queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceTest {
    private static final String ACCOUNT = "amzn1.account.CLOUDDRIVETEST";

    private Application mApp;

    /** The marketplace service of the app, answering for the US marketplace. */
    private static Localization usLocalization() {
        final Marketplace marketplace = (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(),
                new Class<?>[] {Marketplace.class}, (proxy, method, args) ->
                        "getDomain".equals(method.getName()) ? "www.amazon.com" : null);
        return (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class}, (proxy, method, args) -> {
                    if ("getCurrentMarketplace".equals(method.getName())) {
                        return marketplace;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    private void setOnline(final boolean online) {
        final ConnectivityManager manager = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Before
    public void signInWithAutoSave() {
        mApp = RuntimeEnvironment.getApplication();
        setOnline(false);
        LocalTokenAccessor.getInstance().setPrimaryAccountDirectedId(ACCOUNT);
        final Localization localization = usLocalization();
        new CloudDriveShopKitModule().initialize(new ModuleContext() {
            @Override
            public Object getSubcomponent() {
                return new CloudDriveSubComponent() {
                    @Override
                    public void inject(final CloudDriveManageStorageFragment fragment) {
                    }

                    @Override
                    public void inject(final CloudDriveUtilities utilities) {
                        utilities.localization = localization;
                    }

                    @Override
                    public void inject(final CloudDriveUploadFragment fragment) {
                    }
                };
            }
        });
        new CloudDrivePreferencesManager(mApp).setAutoSaveAcknowledged(true);
        CloudDriveLibrary.initialize(mApp);
        assertTrue(CloudDriveLibrary.getInstance().getIdentityManager().signedIn());
    }

    @After
    public void forgetTheLibrary() {
        ReflectionHelpers.setStaticField(CloudDriveLibrary.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(CloudDrivePhotosDatabase.class, "sInstance", null);
    }

    private File photo(final String name) throws Exception {
        final File file = new File(mApp.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        return file;
    }

    /** Starts the upload service with the intent and waits until it stopped itself. */
    private ServiceController<UploadServiceProxy> run(final Intent intent) throws Exception {
        final ServiceController<UploadServiceProxy> controller = Robolectric.buildService(UploadServiceProxy.class, intent)
                .create().startCommand(0, 1);
        for (int i = 0; i < 500 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        return controller;
    }

    private static ArrayList<String> items(final File... files) throws Exception {
        final ArrayList<String> items = new ArrayList<String>();
        for (File file : files) {
            items.add(new JSONObject().put("localPath", file.getAbsolutePath()).toString());
        }
        return items;
    }

    private int queued() {
        final Cursor cursor = mApp.getContentResolver().query(CloudDriveUploadLibProviderDelegate.Uploads.CONTENT_URI,
                null, null, null, null);
        assertNotNull(cursor);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void photoWaitsOfflineAndGoesOnWhenTheConnectionIsBack() throws Exception {
        final File photo = photo("IMG_0001.jpg");
        run(UploadServiceDelegate.newAutoUploadIntent(mApp, items(photo),
                UploadServiceDelegate.buildCloudDriveUploadPath(mApp, "Camera")));

        assertEquals(1, queued());
        assertEquals(TransferState.PAUSED_CONNECTION,
                CloudDriveLibrary.getInstance().getTransferStateManager().getUploadStateInfo().getState());

        setOnline(true);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        final Intent resume = shadowOf(mApp).getNextStartedService();
        assertNotNull(resume);
        assertEquals(UploadServiceProxy.class.getName(), resume.getComponent().getClassName());
        assertEquals(UploadServiceDelegate.ACTION_RESUME_UPLOADS, resume.getAction());
    }

    @Test
    public void aQueuedFileThatIsGoneLeavesTheQueue() throws Exception {
        final File photo = photo("IMG_0002.jpg");
        run(UploadServiceDelegate.newAutoUploadIntent(mApp, items(photo), "/Uploads/Camera"));
        assertEquals(1, queued());

        assertTrue(photo.delete());
        setOnline(true);
        run(UploadServiceDelegate.newResumeUploadsIntent(mApp));
        assertEquals(0, queued());
        assertEquals(TransferState.NONE_QUEUED,
                CloudDriveLibrary.getInstance().getTransferStateManager().getUploadStateInfo().getState());
    }
}
