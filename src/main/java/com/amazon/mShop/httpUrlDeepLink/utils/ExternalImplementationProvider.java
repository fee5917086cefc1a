package com.amazon.mShop.httpUrlDeepLink.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;

/**
 * Base for providing functionality that is optionally dependent on libraries that may not be available in all builds.
 * The implementation class is looked up by name and instantiated via reflection, so a build without it
 * still runs and simply gets no implementation.
 *
 * @param <INTERFACE_TYPE> The interface type of the external module to instantiate.
 */
abstract class ExternalImplementationProvider<INTERFACE_TYPE> {

    //#region Private Fields
    private static final String TAG = ExternalImplementationProvider.class.getSimpleName();
    //#endregion

    //#region Private Fields
    private final String mExternalImplementationClassName;
    private final String mExternalImplementationNotAvailableMessage;
    /**
     * Stays null when the class was not found at construction; get() then always returns null.
     */
    @SuppressWarnings("rawtypes")
    private Class mImplementationClass = null;
    /**
     * Cached after the first creation, so a singleton accessor is called only once while it
     * returns non-null.
     */
    private INTERFACE_TYPE mInstantiatedObject;
    //#endregion

/************************************************************************************************
 *                                     Methods
 ************************************************************************************************/

    /**
     * Returns specified type. If it's not able to access the declared implementation module will return null object.
     */
    synchronized INTERFACE_TYPE get() {
        // Creation is lazy; a missing class skips it, so get() returns null instead of throwing.
        if ((mInstantiatedObject == null) && (mImplementationClass != null)) {
            mInstantiatedObject = getExternalImpl();
        }

        return mInstantiatedObject;
    }

    //#region Constructor
    /**
     * @param externalImplementationClassName Class associated to provide method public and static to return instance of declared type,
     *    it can be singleton implementation or not, to cover both case uses reflection.
     */
    protected ExternalImplementationProvider(final String externalImplementationClassName) throws IllegalArgumentException {
        // google.guava
        Preconditions.checkArgument(!TextUtils.isEmpty(externalImplementationClassName), "externalImplementationClassName cannot be null or empty");

        mExternalImplementationClassName = externalImplementationClassName;
        mExternalImplementationNotAvailableMessage = externalImplementationClassName + " is not available in this build";

        // The class is looked up only here, once per provider; it is never looked up again later.
        queryForImplementationInBuild();
    }
    //#endregion

    /**
     * Try to load external implementation class differently based on whether module implementation is simple or singleton
     *
     * @return instance of INTERFACE_TYPE interface module
     */
    private synchronized INTERFACE_TYPE getExternalImpl() {
        INTERFACE_TYPE externalObject = null;

        if (mImplementationClass != null) {
            try {
                // Singleton: the static no-argument accessor is invoked with a null receiver.
                // Otherwise the public no-argument constructor is used. The cast is unchecked, so
                // a class not implementing the interface fails where the caller uses the result,
                // not here.
                externalObject = (isExternalImplementationSingleton()
                        ? (INTERFACE_TYPE) mImplementationClass.getMethod(getExternalImplementationSingltonAccessMethod()).invoke(null, (Object[]) null)
                        : (INTERFACE_TYPE) mImplementationClass.newInstance());
            } catch (final LinkageError | IllegalAccessException | InstantiationException | SecurityException
                    | NoSuchMethodException | InvocationTargetException ex) {
                Log.e(TAG, mExternalImplementationNotAvailableMessage, ex);
                // A class that is present but fails to instantiate is an error, not an absence. It
                // reaches get()'s caller, and a later get() tries again.
                throw new RuntimeException("An error has occurred while " + "instantiating the following class: "
                        + mImplementationClass.getCanonicalName(), ex);
            }
        }

        return externalObject;
    }

    /**
     * @return true to declare singleton implementation acceptance to access to and false otherwise
     */
    protected abstract boolean isExternalImplementationSingleton();

    /**
     * Provide static public method to access, should only be modify for singleton implementation
     *
     * @return singleton accessor name
     */
    protected String getExternalImplementationSingltonAccessMethod() {
        // Only used when isExternalImplementationSingleton() is true; override if the accessor has
        // another name.
        return "getInstance";
    }

    /**
     * Queries for the implementation class of the external module.
     */
    private synchronized void queryForImplementationInBuild() {
        // With initialize false, static initializers run on first instantiation, so their errors
        // arrive in getExternalImpl as a LinkageError.
        try {
            /*
             * Loading specific external implementation module with no initialization and
             * this instance classloader as classloader reference.
             */
            mImplementationClass = Class.forName(mExternalImplementationClassName, false,
                    ExternalImplementationProvider.class.getClassLoader());
        } catch (final LinkageError | ClassNotFoundException | SecurityException ex) {
            // Absence is expected in some builds, so only a warning is logged.
            Log.w(TAG, mExternalImplementationNotAvailableMessage);
        }
    }
}
