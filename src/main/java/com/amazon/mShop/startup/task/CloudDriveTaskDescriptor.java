package com.amazon.mShop.startup.task;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.android.platform.dex.SecondDexEntry;
import com.amazon.mShop.android.startupTask.api.StartupServiceProvider;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.clouddrive.CloudDriveAvailability;
import com.amazon.mShop.clouddrive.CloudDriveUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Method;

/**
 * Task descriptor for initializing the Cloud Drive library.
 */
class CloudDriveTaskDescriptor extends StartupTaskDescriptor
{
    // Constants definitions.
    private static final String TAG = CloudDriveTaskDescriptor.class.getSimpleName(); //$NON-NLS-1$

    /** Default constructor with a specified priority. */
    public CloudDriveTaskDescriptor(StartupTaskService.Priority priority)
    {
        // The id appears twice, for the descriptor and for the task, so keep both in step when
        // renaming.
        super("taskCloudDrive", new CloudDriveTask("taskCloudDrive"), priority, (ImmutableSet<String>) null, (ImmutableSet<String>) null);
    }

    /**
     * Concrete implementation of a startup task for initializing the CloudDrive library.
     *
     */
    private static class CloudDriveTask extends SingleExecutionStartupTask
    {
        //
        // Named classes.
        //
        /**
         * CloudDrive user listener that forwards sign in and sign out events to the CloudDrive library.
         */
        private final UserListener sCloudDriveListener = new UserListener()
        {
            /**
             * {@inheritDoc}
             *
             * @see com.amazon.mShop.model.auth.UserListener#userSignedOut()
             */
            @Override
            public void userSignedOut()
            {
                // Sign-in and sign-out both go through one reflective helper, and userUpdated is
                // ignored.
                updateSignInStatus(false);
            }

            /**
             * {@inheritDoc}
             *
             * @see com.amazon.mShop.model.auth.UserListener#userSignedIn(com.amazon.mShop.model.auth.User)
             */
            @Override
            public void userSignedIn(final User user)
            {
                updateSignInStatus(true);
            }

            /**
             * {@inheritDoc}
             *
             * @see com.amazon.mShop.model.auth.UserListener#userUpdated(com.amazon.mShop.model.auth.User)
             */
            @Override
            public void userUpdated(final User user)
            {
                // DO NOTHING!
            }

            /**
             * CloudDrive library is accessed through reflection API, so that there is no direct reference
             * to the CloudDrive library and it can exist in the secondary dex class loader.
             */
            private void updateSignInStatus(boolean bSignedIn)
            {
                // Any failure here, such as a class or method missing from the secondary dex, is
                // logged and swallowed, so no exception reaches whoever fires the user event.
                try
                {
                    // Load the CloudDrive library class.
                    Class<?> cl = (Class<?>) SecondDexEntry.getInstance().getClassLoader()
                            .loadClass("com.amazon.clouddrive.library.CloudDriveLibrary"); //$NON-NLS-1$

                    // Get the class instance.
                    Method m = cl.getDeclaredMethod("getInstance", (Class[])null); //$NON-NLS-1$
                    // getInstance is static, so the target is null, and the returned object is the
                    // receiver for signIn or signOut.
                    Object cdl = m.invoke(null, (Object[])null);

                    // Get the correct method.
                    String method = (bSignedIn ? "signIn" : "signOut"); //$NON-NLS-1$ //$NON-NLS-2$
                    // Both methods are looked up with no parameters, and any other signature
                    // throws NoSuchMethodException into the catch.
                    m = cl.getDeclaredMethod(method, (Class[])null);

                    // Sign the library in or out.
                    m.invoke(cdl, (Object[])null);
                }
                catch (Exception ex)
                {
                    Log.e(TAG, "Cloud Drive sign in failed.", ex); //$NON-NLS-1$
                }
            }
        };

        /** Constructor with a specified task id. */
        public CloudDriveTask(final String taskId)
        {
            super(taskId);
        }

        /**
         * {@inheritDoc}
         *
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            // Stays false unless every step in the try completes, so availability is reported
            // false after any exception, even one thrown while adding the listener after setup
            // succeeded.
            boolean bInit = false;

            // Setup runs before the listener is added, so sign-in events only reach the library
            // after it has been set up.
            try
            {
                // Our initialization context is the application.
                Context context = StartupServiceProvider.getStartupTaskService().getApplicationContext();

                // Call the CloudDrive initialize method.
                CloudDriveUtils.setupCloudDriveLibrary(context);

                // Listen for user sign in and sign out.
                User.addUserListener(sCloudDriveListener);

                bInit = true;
            }
            catch (Exception ex)
            {
                // Swallow all problems but write them to the log. Failure to initialize should not affect the user experience.
                Log.e(TAG, "Cloud Drive Photos initialization failed.", ex); //$NON-NLS-1$
            }

            // Set the availability flag.
            CloudDriveAvailability.getInstance().setCloudDriveInitialized(bInit);
        }
    }
}
