package com.amazon.clouddrive.library.operations;

import android.app.Activity;
import android.content.Context;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.device.receivers.NetworkStateReceiverDelegate;
import com.amazon.clouddrive.library.model.Metadata;
import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.clouddrive.library.service.http.SennaClient;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.clouddrive.library.utils.NetworkExecutor;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

/**
 * Menu Actions that provide the core operations associated with a particular type of CloudDrive Metadata.
 * <p>
 * Menu Actions should first call the menuItemStateFor method to determine a MenuItemState that indicates whether or not the menu item
 * should be displayed.
 * <p>
 * If the item is shown, then they should perform a single or batch operation by calling the execute() method.
 *
 */
public abstract class AbstractOperation
{
    /**
     * Result of menuItemStateFor; callers show the menu item only for SHOW.
     */
    public static enum MenuItemState {
        SHOW,
        HIDE
    }

    protected Context context;
    /**
     * Starts false and changes only through setEditMode; subclasses read it when deciding what to
     * do.
     */
    protected boolean isEditMode = false;

    public AbstractOperation(Context context) {
        this.context = context;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Return a MenuItemState representing whether the menu item should be shown.
     *
     * @param metadata for the selection
     * @return the menu item state
     */
    public abstract MenuItemState menuItemStateFor(Metadata metadata);

    /**
     * Produce a label for the MenuItem
     *
     * @param metadata for the selection
     * @return a string label to display for the menu item
     */
    public abstract String getMenuItemLabel(Metadata metadata);

    /**
     * Get the sort order of this item
     * @return the sort order of this item
     */
    public abstract int getSortOrder();

    /**
     *
     * @return boolean indicating whether the operation requires network access to execute
     */
    public abstract boolean requiresNetworkAccess();

    /**
     * Perform the operation against the list of files in the selection.
     *
     * @param activity   from which the operation was launched
     * @param parentAlbum the parent album of the files
     * @param files      a collection of CloudDriveFiles on which the operation will be performed
     */
    protected abstract void executeOperation(final Activity activity, ObjectID parentAlbum, Collection<? extends Metadata> files);

    /**
     * Perform the operation against a single file.
     *
     * @param activity   from which the operation was launched
     * @param parentAlbum the parent album of files or file
     * @param file       a single file on which the operation will be performed
     */
    protected abstract void executeOperation(final Activity activity, ObjectID parentAlbum, Metadata file);

    /**
     * Perform a batched folder or file/folder operation
     * @param activity
     * @param parentAlbum
     * @param files
     */
    public final void execute(final Activity activity, ObjectID parentAlbum, Collection<? extends Metadata> files) {
        // The operation runs only when checkNetworkAndPrompt returns false, that is, when no
        // network is needed or the device is online. Otherwise the offline prompt is shown and
        // nothing runs.
        if (!checkNetworkAndPrompt(activity)) {
            executeOperation(activity, parentAlbum, files);
        }
    }

    /**
     * Perform the operation against a single file.
     *
     * @param activity    from which the operation was launched
     * @param parentAlbum the parent album of file
     * @param file        to perform the operation against
     */
    public final void execute(final Activity activity, ObjectID parentAlbum, Metadata file) {
        if (!checkNetworkAndPrompt(activity)) {
            executeOperation(activity, parentAlbum, file);
        }
    }

    /**
     * Passes a null completion, so overrides of refreshLayout(Runnable) must accept null.
     */
    protected void refreshLayout() {
        refreshLayout(null);
    }

    /**
     * Overrides must run onCompletion once the refresh ends, because refreshLayoutSynchronous
     * waits for that call.
     */
    protected void refreshLayout(final Runnable onCompletion) {
        // No-op by default
    }

    /**
     * Blocks the calling thread until refreshLayout runs its completion callback. The latch starts
     * at 1, so the first callback releases it.
     */
    protected void refreshLayoutSynchronous() {
        final CountDownLatch awaitRefresh = new CountDownLatch(1);
        Runnable waitForRefresh = new Runnable()
        {
            @Override
            public void run() {
                awaitRefresh.countDown();
            }
        };
        refreshLayout(waitForRefresh);

        try {
            awaitRefresh.await();
        } catch (InterruptedException e) {
            Log.e("AbstractOperation", "Interrupted Exception in waiting for refresh to finish in abstractoperation", e);
        }
    }

    /**
     * Identify whether the operation needs network connection and prompt the user if the device is offline.
     * @param activity the {@link Activity} against for which the operation on files is initiated
     * @return true if the operation requires the network and the offline notification was raised
     */
    private boolean checkNetworkAndPrompt(Activity activity) {
        // The cast through Object compiles whatever type getDelegate declares. It throws
        // ClassCastException at runtime if the delegate is another type.
        NetworkStateReceiverDelegate base = (NetworkStateReceiverDelegate) (Object) CloudDriveLibrary.getInstance().getDeviceStateManager().getNetworkManager().getDelegate();
        // Short-circuit: notifyIfOffline is reached, and the prompt can show, only for operations
        // that require network access.
        return requiresNetworkAccess() && base.notifyIfOffline(activity, false);
    }

    public NetworkExecutor getNetworkExecutor() {
        // Every operation shares the one executor instance.
        return NetworkExecutor.getInstance();
    }

    protected SennaClient getSennaClient() {
        return CloudDriveLibrary.getInstance().getSennaClient();
    }

}
