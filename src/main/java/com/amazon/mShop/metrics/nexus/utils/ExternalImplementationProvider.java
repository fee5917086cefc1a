package com.amazon.mShop.metrics.nexus.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Looks up an optional implementation class by name once, at construction, and creates or fetches
 * its instance on the first get(). When the class is absent from the build, get() always returns
 * null.
 */
abstract class ExternalImplementationProvider<INTERFACE_TYPE> {
    private static final String TAG = ExternalImplementationProvider.class.getSimpleName();
    private final String mExternalImplementationClassName;
    private final String mExternalImplementationNotAvailableMessage;
    private INTERFACE_TYPE mInstantiatedObject = null;
    private Class mImplementationClass = null;

    /**
     * Entry point for sub-class instantiation.
     *
     * @param externalImplementationClassName Name of the external implementation class to attempt instantiation.
     */
    protected ExternalImplementationProvider(final String externalImplementationClassName) throws IllegalArgumentException {
        // A null or empty name fails with IllegalArgumentException before any lookup.
        Preconditions.checkArgument(!TextUtils.isEmpty(externalImplementationClassName), "externalImplementationClassName cannot be null or empty");

        this.mExternalImplementationClassName = externalImplementationClassName;
        this.mExternalImplementationNotAvailableMessage = externalImplementationClassName + " is not available in this build";
        // The lookup runs only once. A missing class leaves mImplementationClass null for the life
        // of this provider.
        queryForImplementationInBuild();
    }

    /**
     * Gets the external implementation classes by retrieving the singleton or the lazily-loaded object
     *
     * @return Either a newly created INTERFACE_TYPE object, an existing implementation of INTERFACE_TYPE or null if there is no matching external implementation
     * @throws RuntimeException when an issue with external class instantiation has occurred
     */
    synchronized INTERFACE_TYPE get() {
        // If getExternalImpl() throws, the field stays null, so a later get() tries instantiation
        // again.
        if (mInstantiatedObject == null && mImplementationClass != null) {
            mInstantiatedObject = getExternalImpl();
        }
        return mInstantiatedObject;
    }

    /**
     * Queries for a matching external implementation of our library in the build.
     */
    private synchronized void queryForImplementationInBuild() {
        try {
            /* Calling 'forName' with 'initialize' false as the initialization of the class is not
               required until the implementation variable is called the first time.*/
            mImplementationClass = Class.forName(mExternalImplementationClassName, false,
                    ExternalImplementationProvider.class.getClassLoader());
        } catch (final LinkageError | ClassNotFoundException | SecurityException e) {
            // A missing class is expected in some builds, so it is only logged as a warning and
            // not thrown.
            Log.w(TAG, mExternalImplementationNotAvailableMessage);
        }
    }

    /**
     * Returns an instance of external implementation or null if there is no matching external implementation
     *
     * @throws RuntimeException when an issue with external class instantiation has occurred
     */
    private synchronized INTERFACE_TYPE getExternalImpl() {
        Object resultObject = null;

        if (mImplementationClass != null) {
            try {
                if (isExternalImplementationSingleton()) {
                    // The accessor must be public and take no arguments. It must also be static,
                    // because it is invoked with a null target.
                    final Method method = mImplementationClass.getMethod(getExternalImplementationSingltonAccessMethod(), (Class[]) null);
                    resultObject = method.invoke(null, (Object[]) null);
                } else {
                    resultObject = mImplementationClass.newInstance();
                }
            } catch (final LinkageError | IllegalAccessException | InstantiationException | SecurityException | NoSuchMethodException | InvocationTargetException e) {
                Log.e(TAG, mExternalImplementationNotAvailableMessage, e);
                // Unlike a missing class, a class that is present but cannot be created is treated
                // as an error.
                throw new RuntimeException("An error has occurred while instantiating the following class: " +
                        mImplementationClass.getCanonicalName(), e);
            }
        }

        // The cast is unchecked, so an object of the wrong type is not caught here but where the
        // caller uses it.
        return (INTERFACE_TYPE) resultObject;
    }

    /**
     * Does not require override if {@link #isExternalImplementationSingleton()} returns false.
     * <p>
     * Provides <code>getInstance</code> as the default static method name to instance a singleton access.
     * If your implementation has a different requirement, please override this method.
     * </p>
     * @return The name of the singleton access method.
     */
    protected String getExternalImplementationSingltonAccessMethod() {
        return "getInstance";
    }

    /**
     * @return true If the external implementations are singleton
     */
    protected abstract boolean isExternalImplementationSingleton();
}
