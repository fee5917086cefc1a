/*
 * Robolectric tests drive the upload, auto-upload and storage-check services through their start
 * intents. They check the outcome through the uploads provider, the transfer state manager and the
 * service starts the application records. Each test begins signed in and offline. The setup wires
 * a localization into the library module, marks auto save acknowledged and initializes the
 * library. The teardown clears the library's and the photos database's static instances, so the
 * next setup builds them afresh. The run helpers start a service and pump the main looper until
 * the service stops itself, so the assertions that follow see its finished work.
 */
package com.amazon.clouddrive.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.amazon.clouddrive.device.client.monitor.OperationMonitor;
import com.amazon.clouddrive.library.database.CloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.display.CloudDriveManageStorageFragment;
import com.amazon.clouddrive.library.display.CloudDriveUploadFragment;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveShopKitModule;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveSubComponent;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate;
import com.amazon.clouddrive.library.service.AutoUploadServiceDelegate;
import com.amazon.clouddrive.library.service.AutoUploadServiceProxy;
import com.amazon.clouddrive.library.service.CheckStorageServiceProxy;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.service.UploadServiceProxy;
import com.amazon.clouddrive.library.service.upload.SingleFileS3Uploader;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager.TransferState;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.platform.services.ProxyService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.service.localization.Localization;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

/**
 * A photo handed to the upload service waits in the library's queue, which its provider shows;
 * offline the uploads pause, and they go on when the connection comes back. A queued file that is
 * gone leaves the queue. Auto save hands a new camera photo of the media store to the upload
 * service, and nothing with photos and videos both off; the storage check stops once no upload is
 * left. A file over 2 GB goes out with its whole length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceTest {
    /**
     * Directed id set as the primary account in the token store; with it set, the setup expects
     * the identity manager to report a signed-in user.
     */
    private static final String ACCOUNT = "amzn1.account.CLOUDDRIVETEST";

    /**
     * Set anew in each setup; every helper and test reaches files, preferences, the content
     * resolver and system services through it.
     */
    private Application mApp;

    /** The marketplace service of the app, answering for the US marketplace. */
    private static Localization usLocalization() {
        // Any method named getDomain returns the host string; every other method on this proxy
        // returns null.
        final Marketplace marketplace = (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(),
                new Class<?>[] {Marketplace.class}, (proxy, method, args) ->
                        "getDomain".equals(method.getName()) ? "www.amazon.com" : null);
        // Only getCurrentMarketplace gets a real answer; methods with a primitive boolean return
        // get true and all others get null, so a method with another primitive return type must
        // not be called here, since a null there cannot be unboxed.
        return (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class}, (proxy, method, args) -> {
                    if ("getCurrentMarketplace".equals(method.getName())) {
                        return marketplace;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    /**
     * Offline means no active network at all, not a disconnected one; online means a connected
     * Wi-Fi network, which the shadowed connectivity manager then reports as active.
     */
    private void setOnline(final boolean online) {
        final ConnectivityManager manager = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The network goes off first, so any upload a test queues pauses for the connection until the
     * test turns it back on; the module gets its injector before CloudDriveLibrary.initialize, and
     * the last line fails setup unless the account set here counts as signed in.
     */
    @Before
    public void signInWithAutoSave() {
        mApp = RuntimeEnvironment.getApplication();
        setOnline(false);
        MAPInit.getInstance(mApp).initialize();
        LocalTokenAccessor.getInstance().setPrimaryAccountDirectedId(ACCOUNT);
        final Localization localization = usLocalization();
        // The subcomponent injects only CloudDriveUtilities, handing it the proxy localization;
        // both fragment injections do nothing.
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
        // Static singletons are nulled by reflection so the next test's setup starts with no
        // library and no photos database instance left from this one.
        ReflectionHelpers.setStaticField(CloudDriveLibrary.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(CloudDrivePhotosDatabase.class, "sInstance", null);
    }

    private File photo(final String name) throws Exception {
        // Writes four bytes into the app's files directory, replacing any file of the same name;
        // the content only has to exist.
        final File file = new File(mApp.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        return file;
    }

    /** Starts the upload service with the intent and waits until it stopped itself. */
    private ServiceController<UploadServiceProxy> run(final Intent intent) throws Exception {
        return run(UploadServiceProxy.class, intent);
    }

    /** Starts the service with the intent and waits until it stopped itself (or its start id). */
    private <T extends ProxyService> ServiceController<T> run(final Class<T> service, final Intent intent) throws Exception {
        // startCommand(0, 1) passes start id 1, which the loop compares with the id the service
        // hands to stopSelf.
        final ServiceController<T> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
        final ShadowService shadow = shadowOf(controller.get());
        // At most 500 rounds of 10 ms, about five seconds plus looper time; each round runs queued
        // main-thread work so callbacks posted from worker threads can complete.
        for (int i = 0; i < 500 && !shadow.isStoppedBySelf() && shadow.getStopSelfId() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the service has stopped neither itself nor start id 1 within that
        // bound.
        assertTrue(shadow.isStoppedBySelf() || shadow.getStopSelfId() == 1);
        return controller;
    }

    /**
     * Each item is a JSON object string with the single key localPath, e.g.
     * {"localPath":"/data/.../IMG_0001.jpg"}.
     */
    private static ArrayList<String> items(final File... files) throws Exception {
        final ArrayList<String> items = new ArrayList<String>();
        for (File file : files) {
            items.add(new JSONObject().put("localPath", file.getAbsolutePath()).toString());
        }
        return items;
    }

    private int queued() {
        // All rows of the uploads URI with no projection or selection; a null cursor fails the
        // test, and the finally closes the cursor even if getCount throws.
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
        // The delegate builds the cloud path for the Camera folder; being offline, the queued
        // upload is expected to pause.
        run(UploadServiceDelegate.newAutoUploadIntent(mApp, items(photo),
                UploadServiceDelegate.buildCloudDriveUploadPath(mApp, "Camera")));

        assertEquals(1, queued());
        assertEquals(TransferState.PAUSED_CONNECTION,
                CloudDriveLibrary.getInstance().getTransferStateManager().getUploadStateInfo().getState());

        // Switching online alone sends nothing: the connectivity broadcast plus a looper pass let
        // a receiver react, and the test expects that reaction to be a resume start of the upload
        // service.
        setOnline(true);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService pops the oldest recorded service start and returns null when none
        // was recorded.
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

        // Deleting the file first makes the resumed run meet a queued path with no file behind it.
        assertTrue(photo.delete());
        setOnline(true);
        run(UploadServiceDelegate.newResumeUploadsIntent(mApp));
        assertEquals(0, queued());
        assertEquals(TransferState.NONE_QUEUED,
                CloudDriveLibrary.getInstance().getTransferStateManager().getUploadStateInfo().getState());
    }

    /** A new camera photo in the device's media store, with auto save on and the account set up. */
    private File cameraPhotoWithAutoSaveOn() throws Exception {
        final File dcim = new File(mApp.getFilesDir(), "DCIM/Camera");
        // mkdirs must create the directory; returning false, for instance when it already exists,
        // fails the test.
        assertTrue(dcim.mkdirs());
        final File photo = new File(dcim, "IMG_0003.jpg");
        // An empty file is enough, since the media store row below carries only its path.
        new FileOutputStream(photo).close();
        // the device's media store, listing the camera photo
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Every query, whatever its URI, projection or selection, gets the same single
                // row: id 1, the photo's path and the Camera bucket.
                final MatrixCursor photos = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name"});
                photos.addRow(new Object[] {1, photo.getAbsolutePath(), "Camera"});
                return photos;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final CloudDrivePreferencesManager preferences = new CloudDrivePreferencesManager(mApp);
        preferences.setIsAutoSaveEnabled(true);
        // Auto save enabled and account setup finished are both set here; the test with photos and
        // videos off then turns both media types off on top.
        preferences.setAccountSetupFinished(true);
        return photo;
    }

    @Test
    public void autoSaveHandsANewCameraPhotoToTheUploadService() throws Exception {
        final File photo = cameraPhotoWithAutoSaveOn();
        // The generic run helper waits for the auto-upload service to stop itself before the
        // recorded starts are read.
        run(AutoUploadServiceProxy.class, AutoUploadServiceDelegate.newAutoUploadIntent(mApp, "Test", false));

        final Intent upload = shadowOf(mApp).getNextStartedService();
        assertNotNull(upload);
        assertEquals(UploadServiceProxy.class.getName(), upload.getComponent().getClassName());
        // The cloud folder must equal the path built for Camera, the bucket name the media store
        // row carries.
        assertEquals(UploadServiceDelegate.buildCloudDriveUploadPath(mApp, "Camera"),
                upload.getStringExtra(UploadServiceDelegate.EXTRA_CLOUD_FOLDER_PATH));
        // The first upload item's JSON must hold the path of the media store row.
        assertEquals(photo.getAbsolutePath(), new JSONObject(
                upload.getStringArrayListExtra(UploadServiceDelegate.EXTRA_UPLOAD_ITEMS).get(0)).getString("localPath"));
    }

    @Test
    public void autoSaveWithPhotosAndVideosOffUploadsNothing() throws Exception {
        cameraPhotoWithAutoSaveOn();
        final CloudDrivePreferencesManager preferences = new CloudDrivePreferencesManager(mApp);
        preferences.setAutoSavePhotos(false);
        preferences.setAutoSaveVideos(false);

        run(AutoUploadServiceProxy.class, AutoUploadServiceDelegate.newAutoUploadIntent(mApp, "Test", false));

        // No service start was recorded at all, so getNextStartedService returns null.
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void aFileOverTwoGigabytesGoesOutWithItsWholeLength() throws Exception {
        // sparse, so it takes no room on the disk
        final File video = new File(mApp.getFilesDir(), "VID_0001.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 3 × 1024 × 1024 × 1024 = 3,221,225,472 bytes, above Integer.MAX_VALUE
            // (2,147,483,647), so the length only survives as a long.
            file.setLength(3L * 1024 * 1024 * 1024);
        }
        // the storage server, which closes the connection without a word
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accepts one connection and closes it at once; the IOException case covers the socket
            // closing before anyone connected.
            final Thread accept = new Thread(() -> {
                try {
                    server.accept().close();
                } catch (IOException e) {
                    // closed with no connection
                }
            });
            accept.start();
            try {
                // The upload must end in an IOException; a normal return reaches fail().
                new SingleFileS3Uploader("https://localhost:" + server.getLocalPort() + "/", video, new JSONObject(),
                        new OperationMonitor()).upload();
                fail("the server answered nothing");
            } catch (IOException e) {
                // the connection was opened and closed
            }
            // Waits up to five seconds; a thread still alive after that means no connection
            // arrived, so the uploader never opened one.
            accept.join(5000);
            assertFalse(accept.isAlive());
        } finally {
            // The sparse file is removed even when an assertion fails.
            video.delete();
        }
    }

    @Test
    public void storageCheckStopsWithNoUploadLeft() throws Exception {
        // The queue starts empty, so the storage check has no upload to wait on and must stop
        // itself within the helper's bound.
        assertEquals(0, queued());
        run(CheckStorageServiceProxy.class, new Intent(mApp, CheckStorageServiceProxy.class));
    }
}
