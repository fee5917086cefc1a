package com.amazon.mShop.autorefresh.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

/**
 * This class is a helper class providing basic functionality to get a singleton instance for an external, lazy-bound implementation
 * It provides a convenient mechanism for a caller to get an instance of a particular external implementation, if:
 * 1) For classes that aren't singleton, an instance is returned by invoking the given implementation class' empty constructor
 *    or if the given implementation class is a singleton, it returns a singleton class whose accessor method is "getInstance"
 *    or the name returned by an override of getExternalImplementationSingltonAccessMethod()
 * 2) The class of the given implementation is available at build time.
 *
 * If (2) isn't the case (i.e. an external implementation isn't available) a null value will be returned by "get", asserting the absence of the implementation at build time.
 * The given implementation class is queried during the construction of a ExternalImplementationProvider, hence it should be known before.
 *
 * Note: It is recommended that each derived class of this class should be a singleton itself.
 * This because the instantiation of an implementation object can be expensive.
 */
abstract class ExternalImplementationProvider<INTERFACE_TYPE> {

    private static final String TAG =
            ExternalImplementationProvider.class.getSimpleName();
    /**
     * Cached result of get(); stays null until an implementation is first obtained.
     */
    private INTERFACE_TYPE mInstantiatedObject;
    @Nonnull private final String mExternalImplementationClassName;
    @Nonnull private final String mExternalImplementationNotAvailableMessage;
    /**
     * Null when the class could not be loaded at construction; get() then always returns null.
     */
    private Class mImplementationClass;

    /**
     * Constructor. If the className is null, IllegalArgumentException is thrown
     * @param externalImplementationClassName
     * @throws IllegalArgumentException
     */
    protected ExternalImplementationProvider(@Nonnull final String externalImplementationClassName) throws IllegalArgumentException {
        mInstantiatedObject = null;
        mImplementationClass = null;
        if (externalImplementationClassName == null) {
            throw new IllegalArgumentException("externalImplementationClassName cannot be null");
        }
        mExternalImplementationClassName = externalImplementationClassName;
        mExternalImplementationNotAvailableMessage =
                externalImplementationClassName + " is not available in this build";
        // Must run after the two fields above are set, because the lookup and its warning use
        // them.
        queryForImplementationInBuild();
    }

    /**
     * See ExternalImplementationProvider's JavaDoc for the use of this method.
     * @return Instantiated Object as given by {@link #getExternalImpl}
     */
    synchronized INTERFACE_TYPE get() {
        // Synchronized so concurrent callers create at most one object per provider. If the
        // accessor returns null, creation is tried again on the next call.
        if (mInstantiatedObject == null && mImplementationClass != null) {
            mInstantiatedObject = getExternalImpl();
        }
        return mInstantiatedObject;
    }

    /**
     * Is the given implementation a singleton?
     * @return true is the given implementation is a singleton, otherwise false
     */
    protected abstract boolean isExternalImplementationSingleton();

    /**
     * Helper method queried whenever ExternalImplementationProvider is constructed.
     * It tries to find the class of an external implementation
     * as given by the constructor
     */
    private synchronized void queryForImplementationInBuild() {
        // Load failures are only logged, so a missing class leaves mImplementationClass null
        // instead of failing construction.
        try {
            //Note: "false" needs to be present in forName(String, boolean, ClassLoader) in
            //      order to not initialize the class yet!
            mImplementationClass = Class.forName(mExternalImplementationClassName, false,
                    ExternalImplementationProvider.class.getClassLoader());
        } catch (LinkageError|ClassNotFoundException|SecurityException e) {
            Log.w(TAG, mExternalImplementationNotAvailableMessage, e);
        }
    }

    /**
     * Get the access method name for retrieving a singleton object from the class
     *
     * @return The default access method "getInstance" unless overridden by a subclass
     */
    protected String getExternalImplementationSingltonAccessMethod() {
        return "getInstance";
    }

    /**
     * Helper method to return the external implementation, if the implementation is present
     *
     * The implementation returned by this method depends on the return value of the abstract class
     * {@link #isExternalImplementationSingleton}.
     *
     * If a subclass returns a non-singleton implementation, this method assumes that that object has an
     * empty constructor and does the following:
     *   If it's not singleton, it instantiates the implementation
     *     into an object by calling implementationClass.newInstance() and returns the object
     *   If it is a singleton, it accesses the singleton given that the accessor method is implemented by the class
     *
     * @return the external implementation object - otherwise, if the implementation is absent (at build time)
     *         it returns null
     * @throws RuntimeException
     */
    private synchronized INTERFACE_TYPE getExternalImpl() {
        if (mImplementationClass == null) {
            return null;
        }

        try {
            INTERFACE_TYPE instantiatedImplementation;
            // This is called only from get(), after construction, so a subclass override is
            // already usable here.
            if (isExternalImplementationSingleton()) {
                // the accessor is static and takes no arguments, so it is invoked with a null receiver
                final Method  accessorMethod = mImplementationClass.getMethod(getExternalImplementationSingltonAccessMethod(), (Class[])null);
                // The cast is unchecked because of erasure, so an object of the wrong type fails
                // only at the caller's use.
                instantiatedImplementation = (INTERFACE_TYPE)accessorMethod.invoke(null, (Object[])null);
            } else {
                // Requires an accessible no-argument constructor.
                instantiatedImplementation = (INTERFACE_TYPE)mImplementationClass.newInstance();
            }
            return instantiatedImplementation;
        } catch (LinkageError|IllegalAccessException|InstantiationException|SecurityException|NoSuchMethodException|InvocationTargetException e) {
            Log.e(TAG, mExternalImplementationNotAvailableMessage, e);
            throw new RuntimeException("An error has occurred while instantiating the following class: " + mImplementationClass.getCanonicalName(), e);
        }
    }
}
