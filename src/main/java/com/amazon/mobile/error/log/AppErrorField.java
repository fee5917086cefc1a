package com.amazon.mobile.error.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a constant of an {@link AppError} class as the key of one of its fields. A manual field is
 * set by the code that reports the error; the others are filled in by the method that
 * {@link #backfillBy} names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AppErrorField {
    /** The AppError method (no arguments) that computes the field. */
    String backfillBy() default "";

    boolean isManual() default true;

    boolean isRequired() default true;

    boolean isBackfillEnabled() default true;

    boolean isNullable() default false;
}
