/*
 * Works as a small constructor-injection registry. Objects are registered with addObject. Then
 * newInstance goes over a class's public constructors and fills each parameter with the first
 * registered object that is an instance of that parameter's type. Failures while constructing are
 * rethrown as MessageHandlerException, with the constructor's own exception unwrapped as the
 * cause.
 */
package com.amazon.mobile.mash.jungo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates contract handlers, passing each constructor parameter the added object of its type.
 */
public class Container {
    /**
     * The search runs in insertion order, so when two registered objects fit one type, the earlier
     * one is always used.
     */
    private final List<Object> mObjects = new ArrayList<Object>();

    public void addObject(Object object) {
        mObjects.add(object);
    }

    /**
     * Returns null when nothing fits. A registered null never matches, because isInstance is false
     * for null.
     */
    private Object find(Class<?> type) {
        for (Object object : mObjects) {
            if (type.isInstance(object)) {
                return object;
            }
        }
        return null;
    }

    /**
     * Uses the first public constructor whose parameters all have an added object.
     */
    @SuppressWarnings("unchecked")
    public <T> T newInstance(Class<T> type) {
        // The reflection API does not specify the order of getConstructors, so which satisfiable
        // constructor is used is not fixed.
        for (Constructor<?> constructor : type.getConstructors()) {
            final Class<?>[] parameterTypes = constructor.getParameterTypes();
            final Object[] arguments = new Object[parameterTypes.length];
            boolean complete = true;
            // The loop stops at the first parameter with no match, so null is never passed as an
            // argument.
            for (int i = 0; i < parameterTypes.length && complete; i++) {
                arguments[i] = find(parameterTypes[i]);
                complete = arguments[i] != null;
            }
            if (complete) {
                try {
                    return (T) constructor.newInstance(arguments);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new MessageHandlerException("Can't create " + type, e);
                } catch (InvocationTargetException e) {
                    throw new MessageHandlerException("Can't create " + type, e.getTargetException());
                }
            }
        }
        throw new MessageHandlerException("No constructor of " + type + " can be satisfied");
    }
}
