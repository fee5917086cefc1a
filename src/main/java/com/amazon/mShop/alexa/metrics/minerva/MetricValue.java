package com.amazon.mShop.alexa.metrics.minerva;

import android.util.Log;

/**
 * A value of an event metric: a count, a text, or an exception (recorded as its text and stack).
 */
public abstract class MetricValue {

    private MetricValue() {
    }

    /**
     * @return the value as the text a schema's STRING key records
     */
    public abstract java.lang.String asString();

    public static final class Long extends MetricValue {
        private final long mValue;

        public Long(final long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }

        @Override
        public java.lang.String asString() {
            return java.lang.String.valueOf(mValue);
        }
    }

    public static final class String extends MetricValue {
        private final java.lang.String mValue;

        public String(final java.lang.String value) {
            mValue = value;
        }

        public java.lang.String getValue() {
            return mValue;
        }

        @Override
        public java.lang.String asString() {
            return mValue;
        }
    }

    public static final class Exception extends MetricValue {
        private final Throwable mValue;

        public Exception(final Throwable value) {
            mValue = value;
        }

        public Throwable getValue() {
            return mValue;
        }

        @Override
        public java.lang.String asString() {
            return Log.getStackTraceString(mValue);
        }
    }
}
