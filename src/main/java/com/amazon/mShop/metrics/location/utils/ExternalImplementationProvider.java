package com.amazon.mShop.metrics.location.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This is a class that assists with lazy instantiation of a class that encapsulates a
 * non-guaranteed external implementation.
 * @param <INTERFACE_TYPE> The interface type that the external implementation class must
 *                         implement
 * */
abstract class ExternalImplementationProvider<INTERFACE_TYPE> {
    private static final String TAG = ExternalImplementationProvider.class.getSimpleName();

    /**
     * Cached result of get(). It stays null until a lookup returns non-null, so a null from the
     * singleton accessor is retried on every call.
     */
    private INTERFACE_TYPE mInstantiatedObject = null;
    /**
     * Set only by the constructor. Null means the class is absent from this build, and get() then
     * always returns null.
     */
    private Class mImplementationClass = null;

    private final String mExternalImplementationClassName;
    private final String mExternalImplementationNotAvailableMessage;

    /**
     * Protected constructor which takes in the name of the external implementation class
     * @param externalImplementationClassName Name of the external implementation to load
     * @throws java.lang.IllegalArgumentException If passed in className is null or an empty string
     * */
    protected ExternalImplementationProvider(final String externalImplementationClassName) throws IllegalArgumentException {
        Preconditions.checkArgument(!TextUtils.isEmpty(externalImplementationClassName),
                "externalImplementationClassName cannot be null or empty");

        this.mExternalImplementationClassName = externalImplementationClassName;
        this.mExternalImplementationNotAvailableMessage =
                mExternalImplementationClassName + " is not available in this build";

        // Runs during construction, before subclass fields exist. It reads only this class's
        // fields and calls no overridable method.
        queryForImplementationInBuild();
    }

    /**
     * Returns whether the external implementation is a singleton object that is accessed via a
     * method, or is a plain old class that can be instantiated. If the class being accessed is a
     * singleton, override 'getExternalImplementationSingltonAccessMethod' to return the name of
     * the method used to access the singleton object if it differs from "getInstance"
     */
    protected abstract boolean isExternalImplementationSingleton();

    /**
     * Optional method that can be overridden to specify the name of a method that accesses a
     * singleton object. Defaults to "getInstance"; only used when {@link
     * #isExternalImplementationSingleton()} returns true
     */
    protected String getExternalImplementationSingltonAccessMethod() {
        return "getInstance";
    }

    /**
     * If an implementation is found, returns the instance of that external implementation. Returns
     * null if no instance of the external implementation was found
     * @return Implementation of the passed in interface type if present and successfully accessed,
     * null otherwise
     */
    synchronized INTERFACE_TYPE get() {
        // Lazy, synchronized creation, so concurrent callers share the one instance once it is
        // non-null.
        if (mInstantiatedObject == null && mImplementationClass != null) {
            mInstantiatedObject = getExternalImpl();
        }
        return mInstantiatedObject;
    }

    /**
     * Attempts to find an external implementation; if an implementation is found, a reference to
     * the implementation class is assigned
     */
    private synchronized void queryForImplementationInBuild() {
        try {
            // initialize=false loads the class without running its static initializers. Those run
            // only when get() first invokes or instantiates it.
            mImplementationClass = Class.forName(mExternalImplementationClassName,
                    false,
                    ExternalImplementationProvider.class.getClassLoader()
            );
        } catch (LinkageError | ClassNotFoundException | SecurityException e) {
            // A missing class is an expected build variant. Only a warning is logged, and the
            // constructor does not throw.
            Log.w(TAG, mExternalImplementationNotAvailableMessage);
        }
    }

    /**
     * Attempts to access one of two types of interface implementations:
     * 1. An implementation that encapsulates a singleton object that can be accessed via a method
     * 2. An implementation encapsulating a plain-old Java object that can be instantiated
     * @return If external implementation exists, returns the instantiated object representing the
     * external implementation class
     */
    private synchronized INTERFACE_TYPE getExternalImpl() {
        INTERFACE_TYPE result = null;
        if (mImplementationClass != null) {
            try {
                // A singleton accessor must be a public static no-argument method. Otherwise the
                // class needs an accessible no-argument constructor.
                if (this.isExternalImplementationSingleton()) {
                    // Retrieve the method used to access the external implementation singleton
                    final Method method = mImplementationClass.getMethod(
                            this.getExternalImplementationSingltonAccessMethod(), (Class[]) null);

                    // Invoke the method, leaving the argument list blank. Since accessing external
                    // singleton, cast as a raw type and suppress unchecked warning
                    // noinspection unchecked
                    result = (INTERFACE_TYPE) method.invoke(null, (Object[]) null);
                } else {
                    // Create a new instance of the class, specifying the object as the generic type
                    // noinspection unchecked
                    result = (INTERFACE_TYPE) mImplementationClass.newInstance();
                }
            } catch (LinkageError | IllegalAccessException | InstantiationException | SecurityException | NoSuchMethodException | InvocationTargetException e) {
                // A class that exists but cannot be accessed or constructed is rethrown unchecked.
                // The cache stays null, so the next get() tries again.
                Log.e(TAG, mExternalImplementationNotAvailableMessage, e);
                throw new RuntimeException("An error has occurred while instantiating the following class: "
                        + mImplementationClass.getCanonicalName(),e);
            }
        }
        return result;
    }
}
