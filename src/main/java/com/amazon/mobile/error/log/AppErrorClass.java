package com.amazon.mobile.error.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes an {@link AppError} class: its type, and the providers of the environment information
 * added to its errors.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppErrorClass {
    AppErrorClassType type() default AppErrorClassType.ERROR;

    Class<? extends EnvInfoProvider>[] backfillBy() default {};
}
