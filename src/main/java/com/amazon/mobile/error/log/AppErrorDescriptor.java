package com.amazon.mobile.error.log;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mShop.metrics.AppErrorEvent;

/**
 * Reads the {@link AppErrorField} and {@link AppErrorClass} annotations of an error's class and
 * fills and checks its fields: the manual ones (set by the reporter), the automatic ones
 * (backfilled by the error's methods), and the environment information of its providers.
 */
public final class AppErrorDescriptor {
    private static final Map<Class<?>, EnvInfoProvider<?>> sProviders = new HashMap<>();

    private final AppError mAppError;
    private boolean mManualFieldsValidated;
    private boolean mAutoFieldsValidated;
    private boolean mEnvInfoFieldsValidated;

    AppErrorDescriptor(final AppError appError) {
        mAppError = appError;
    }

    private static final class KeyField {
        final String mKey;
        final AppErrorField mAnnotation;

        KeyField(String key, AppErrorField annotation) {
            mKey = key;
            mAnnotation = annotation;
        }
    }

    private static List<KeyField> getKeyFields(final Class<?> type) {
        final List<KeyField> keyFields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                final AppErrorField annotation = field.getAnnotation(AppErrorField.class);
                if (annotation != null && Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        keyFields.add(new KeyField((String) field.get(null), annotation));
                    } catch (IllegalAccessException e) {
                        throw new AppErrorLogException("Cannot read field key " + field.getName(), e);
                    }
                }
            }
        }
        return keyFields;
    }

    private static boolean mustBeSet(AppErrorField annotation) {
        return annotation.isRequired() && !annotation.isNullable();
    }

    /** @return true if the error's class holds environment information rather than an error */
    public boolean isSourceInfoClass() {
        final AppErrorClass annotation = mAppError.getClass().getAnnotation(AppErrorClass.class);
        return annotation != null && annotation.type() == AppErrorClassType.ENV_INFO;
    }

    /**
     * @throws AppErrorLogException if a required manual field is not set
     */
    public void validateManualFields() throws AppErrorLogException {
        for (KeyField keyField : getKeyFields(mAppError.getClass())) {
            if (keyField.mAnnotation.isManual() && mustBeSet(keyField.mAnnotation)) {
                mAppError.validateFieldNotNull(keyField.mKey);
            }
        }
        mManualFieldsValidated = true;
    }

    /**
     * Sets each automatic field that is not set yet, with the error's method that computes it.
     */
    public void backfillAutoFields() {
        for (KeyField keyField : getKeyFields(mAppError.getClass())) {
            final AppErrorField annotation = keyField.mAnnotation;
            if (annotation.isManual() || !annotation.isBackfillEnabled()
                    || annotation.backfillBy().isEmpty()
                    || mAppError.getErrorField(keyField.mKey) != null) {
                continue;
            }
            mAppError.setErrorField(keyField.mKey, invoke(annotation.backfillBy()));
        }
    }

    private Object invoke(final String methodName) {
        for (Class<?> c = mAppError.getClass(); c != null; c = c.getSuperclass()) {
            try {
                final Method method = c.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(mAppError);
            } catch (NoSuchMethodException e) {
                // Look in the superclass.
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new AppErrorLogException("Fail to invoke method: " + methodName + ".", e);
            }
        }
        throw new AppErrorLogException("Cannot find method with name: " + methodName + ".");
    }

    /**
     * @throws AppErrorLogException if a required automatic field is still not set
     */
    public void validateAutoFields() throws AppErrorLogException {
        for (KeyField keyField : getKeyFields(mAppError.getClass())) {
            final AppErrorField annotation = keyField.mAnnotation;
            if (!annotation.isManual() && annotation.isBackfillEnabled() && mustBeSet(annotation)) {
                mAppError.validateFieldNotNull(keyField.mKey);
            }
        }
        mAutoFieldsValidated = true;
    }

    private List<EnvInfoProvider<?>> getProviders(final Context context) {
        final List<EnvInfoProvider<?>> providers = new ArrayList<>();
        final AppErrorClass annotation = mAppError.getClass().getAnnotation(AppErrorClass.class);
        if (annotation == null) {
            return providers;
        }
        synchronized (sProviders) {
            for (Class<? extends EnvInfoProvider> type : annotation.backfillBy()) {
                EnvInfoProvider<?> provider = sProviders.get(type);
                if (provider == null) {
                    try {
                        provider = type.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new AppErrorLogException("Cannot create " + type.getName(), e);
                    }
                    provider.initialize(context.getApplicationContext());
                    sProviders.put(type, provider);
                }
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * Makes the environment information providers of the error's class ready.
     */
    public void backfillEnvInfoFields(final Context context) {
        getProviders(context);
    }

    /**
     * @throws AppErrorLogException if a required field of the environment information is not set
     */
    public void validateEnvInfoFields(final Context context) throws AppErrorLogException {
        for (EnvInfoProvider<?> provider : getProviders(context)) {
            final AppError envInfo = provider.getEnvInfo();
            for (KeyField keyField : getKeyFields(envInfo.getClass())) {
                if (mustBeSet(keyField.mAnnotation)) {
                    envInfo.validateFieldNotNull(keyField.mKey);
                }
            }
        }
        mEnvInfoFieldsValidated = true;
    }

    /** @return true once the manual, automatic and environment fields were all checked */
    public boolean isAllFieldsValidated() {
        return mManualFieldsValidated && mAutoFieldsValidated && mEnvInfoFieldsValidated;
    }

    /**
     * Adds the environment information of the error's class to an error event.
     */
    public void appendEnvInfoFields(final Context context, final AppErrorEvent event) {
        for (EnvInfoProvider<?> provider : getProviders(context)) {
            provider.append(event);
        }
    }
}
