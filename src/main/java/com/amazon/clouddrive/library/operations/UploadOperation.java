/*
 * Adds a menu operation that queues selected media that exists only on the device.
 * menuItemStateFor decides which files qualify. executeOperation applies the same test, collects
 * the local paths and starts the upload service with a manual-upload intent. The sending itself
 * happens in the service, so this class only builds the request.
 */
package com.amazon.clouddrive.library.operations;

import android.app.Activity;
import android.content.Context;

import com.amazon.clouddrive.library.model.Metadata;
import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.uploadlibrary.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Saves photos and videos of the device to Cloud Drive: it queues them with the upload service.
 */
public class UploadOperation extends AbstractOperation {

    public UploadOperation(final Context context) {
        super(context);
    }

    /** Offered for media on the device that is not in Cloud Drive yet. */
    @Override
    public MenuItemState menuItemStateFor(final Metadata metadata) {
        return metadata.getLocalPath() != null && metadata.getObjectId() == null ? MenuItemState.SHOW : MenuItemState.HIDE;
    }

    @Override
    public String getMenuItemLabel(final Metadata metadata) {
        return context.getString(R.string.adrive_lib_android_save_to_cloud_drive);
    }

    @Override
    public int getSortOrder() {
        // Sort order 0 places this operation ahead of any operation with a higher order in the
        // registry's ascending sort.
        return 0;
    }

    @Override
    public boolean requiresNetworkAccess() {
        // Queuing needs no connection, because the upload service checks the network itself before
        // each file.
        return false;
    }

    @Override
    protected void executeOperation(final Activity activity, final ObjectID parentAlbum, final Collection<? extends Metadata> files) {
        final ArrayList<String> paths = new ArrayList<String>();
        for (Metadata file : files) {
            // The selection may mix items, and only those that pass menuItemStateFor are sent; for
            // example, a file already in Cloud Drive is skipped.
            if (menuItemStateFor(file) == MenuItemState.SHOW) {
                paths.add(file.getLocalPath());
            }
        }
        // When no file qualifies, the service is not started. The null album name sends every file
        // to the default album folder.
        if (!paths.isEmpty()) {
            activity.startService(UploadServiceDelegate.newManualUploadIntent(activity, paths,
                    UploadServiceDelegate.buildCloudDriveUploadPath(activity, null)));
        }
    }

    @Override
    protected void executeOperation(final Activity activity, final ObjectID parentAlbum, final Metadata file) {
        executeOperation(activity, parentAlbum, Collections.singletonList(file));
    }
}
