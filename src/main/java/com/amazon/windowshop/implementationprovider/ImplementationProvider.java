package com.amazon.windowshop.implementationprovider;

import android.util.Log;

import com.amazon.windowshop.util.WSAppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides an interface to map or bind implementations to a requested type
 */
public abstract class ImplementationProvider {

    /**
     * Created by the first addBinding. Keys are abstract types, so binding the same type again
     * replaces the earlier binding.
     */
    Map<Class<?>, ImplementationTuple<?>> mImplementationMap;

    /**
     * Maps an implementation to a given abstract type. If singleton is true, this implementation
     * should be singleton.
     *
     * @param abstractType Interface or parent class that makes up part of the model
     * @param implementationClass Class which extends abstractType. The Factory will instantiate
     *            this for the abstract type
     * @param singleton true to indicate that this is a singleton class, else false
     */
    protected final void addBinding(final Class<?> abstractType,
            final Class<?> implementationClass,
            final boolean singleton) {
        if (mImplementationMap == null) {
            mImplementationMap = new HashMap<Class<?>, ImplementationTuple<?>>();
        }

        // Checking at bind time is what makes the unchecked cast in getInstance hold. Binding
        // Runnable to String, for example, throws ClassCastException here.
        if (!abstractType.isAssignableFrom(implementationClass)) {
            throw new ClassCastException(implementationClass + " not an instance of " + abstractType);
        } else {
            mImplementationMap.put(abstractType, new ImplementationTuple(implementationClass, singleton));
        }
    }

    /**
     * Creates a map of abstract types to implementation types. Add addBinding to bind
     * abstractType and implementationClasses
     */
    public abstract void mapImplementations();

    /**
     * Returns a new implementation or cached instance of an abstract type.
     *
     * @param <T> - Class to get an instance of
     * @param abstractType - Usually an interface
     * @return an instance of the implementation for the abstractType
     */
    public final <T> T getInstance(final Class<T> abstractType) {
        final ImplementationTuple<T> implementationTuple = (ImplementationTuple<T>)
                mImplementationMap.get(abstractType);
        // An unmapped type throws IllegalStateException instead of returning null.
        if (implementationTuple == null) {
            throw new IllegalStateException("No mapping for " + abstractType + " found");
        }


        try {
            T instance;
            // A singleton is built once and then returned on every call. Otherwise each call
            // builds a new instance through the no-argument constructor.
            if (implementationTuple.mSingleton) {
                // singleton instance is created lazily without locking
                if (implementationTuple.mInstance == null) {
                    implementationTuple.mInstance = implementationTuple.mImplementationClass.newInstance();
                }
                instance = implementationTuple.mInstance;
            } else {
                instance = implementationTuple.mImplementationClass.newInstance();
            }
            return instance;
        } catch (InstantiationException e) {
            // The wtf log is written only in debuggable builds. In every build the failure is
            // rethrown unchecked.
            if (WSAppUtils.isAppDebuggable()) {
                Log.wtf(ImplementationFactory.class.getCanonicalName(), e);
            }

            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            if (WSAppUtils.isAppDebuggable()) {
                Log.wtf(ImplementationFactory.class.getCanonicalName(), e);
            }

            throw new RuntimeException(e);
        }
    }

    /**
     * Holds one binding: the implementation class, the singleton flag and, for singletons, the
     * cached instance.
     */
    private final class ImplementationTuple<T> {
        Class<T> mImplementationClass;

        T mInstance;

        boolean mSingleton;

        /**
         * The raw Class parameter is trusted to match T because addBinding checked assignability.
         */
        public ImplementationTuple(final Class implementationClass, final boolean singleton) {
            mImplementationClass = implementationClass;
            mSingleton = singleton;
        }
    }
}
