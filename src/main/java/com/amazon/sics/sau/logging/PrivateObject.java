package com.amazon.sics.sau.logging;

import android.os.Build;
import android.os.SystemClock;

import com.amazon.sics.sau.system.SystemProperties;

import java.util.Formattable;
import java.util.Formatter;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Generic wrapper class that allows delaying object stringification until such time when it is needed, if ever.
 * In special situations when logging of PII data must be restricted permanently or temporarily, e.g. when logs
 * are shipped to third parties, this wrapper automatically prevents PII from being logged
 * unless there is a good reason for it, information that the code does not possess. At such situations, PII data
 * will still be visible on non-user builds, and only visible on user builds
 * when the system setting as defined in {@link #TOG_PROPERTY} is forcedly set for a debugging session on such
 * a unit.
 */
public final class PrivateObject implements Formattable {
    /**
     * System property that disables logging PII data when set to {@code 0}.
     */
    private static final String TOG_PROPERTY = "com.amazon.kindle.logpii";

    /**
     * The time period to check the {@code TOG_PROPERTY} value can be changed after.
     */
    private static final long SETTING_CHECK_TIMEOUT = 20000;

    /**
     * When the property has been checked last time.
     */
    private static AtomicLong lastCheckedProperty = new AtomicLong(0);

    /**
     * Indicates whether PII information should be suppressed.
     */
    private static volatile boolean privatized = false;

    /**
     * Indicates whether current build is considered a user build.
     */
    private static final boolean USER_BUILD;

    /**
     * Initializes the {@code USER_BUILD} property value.
     */
    static {
        String incremental = Build.VERSION.INCREMENTAL;
        // A user build is detected when the second-to-last character of INCREMENTAL is '2'. A
        // value shorter than two characters throws while the class initializes.
        USER_BUILD = incremental.charAt(incremental.length() - 2) == '2';
    }

    /**
     * Object to be potentially privatized whenever it is printed.
     */
    private final Object value;


    /**
     * Constructs an instance of this class. This constructor is private to force using the
     * {@link #wrap(Object)} method instead.
     *
     * @param value object to be potentially privatized whenever it is printed.
     */
    private PrivateObject(final Object value) {
        this.value = value;
    }

    /**
     * Wraps an object in a {@code PrivateObject}, potentially preventing it from being logged whenever the
     * {@code TOG_PROPERTY} system property is set to {@code 0}. Note that the person or code adding PII to
     * log messages is ignorant whether the PII data will be printed or not, and that is exactly the value of
     * this functionality.
     * <p/>
     * Note that the returned instance privatizes the object by hiding it only if {@link #toString()} or one
     * of the <code>format()</code> methods are subsequently called. Such a {@code PrivateObject} instance should
     * not be further used at contexts outside logging APIs.
     *
     * @param object to be wrapped into {@code PrivateObject}.
     * @return {@code object} wrapped into {@code PrivateObject} to be effectively loggable.
     */
    public static Formattable wrap(final Object object) {
        // Returned as Formattable so String.format routes through formatTo, deferring
        // stringification until the message is actually formatted.
        return new PrivateObject(object);
    }

    @Override
    public final void formatTo(final Formatter formatter, final int flags, final int width, final int precision) {
        // Refreshed before each use so a property change takes effect within
        // SETTING_CHECK_TIMEOUT.
        checkSettings();
        // Masking wins over every other branch, so a wrapped Formattable is never asked to format
        // itself while privatized. Otherwise it receives the original flags, width and precision.
        if (privatized) {
            formatString("*****", formatter, flags, width, precision);
        } else if (value == null) {
            formatString("null", formatter, flags, width, precision);
        } else if (value instanceof Formattable) {
            ((Formattable) value).formatTo(formatter, flags, width, precision);
        } else if (value instanceof CharSequence) {
            formatString((CharSequence) value, formatter, flags, width, precision);
        } else {
            formatString(value.toString(), formatter, flags, width, precision);
        }
    }

    /**
     * <p>Returns "*****" when PII is suppressed. Otherwise returns the string
     * representation of the wrapped object by calling its {@code toString} method.</p>
     * <p>If the wrapped object is {@code null}, the returned string will have value "null".</p>
     *
     * @return the string representation of the wrapped object or * if PII is suppressed.
     */
    @Override
    public final String toString() {
        checkSettings();

        // Follows the same masking rule as formatTo. A null value prints "null" only when not
        // privatized.
        return privatized ? "*****" : String.valueOf(value);
    }

    /**
     * Checks the value of {@code TOG_PROPERTY} system property to determine whether PII data should be either
     * included or excluded from logged strings. The value is checked at most once every 20 seconds.
     */
    private static void checkSettings() {
        long uptimeMillis = SystemClock.uptimeMillis();
        // The property is read at most once per 20000 ms of uptime. Concurrent callers may both
        // read it, which only repeats the same assignment.
        if (uptimeMillis - lastCheckedProperty.get() > SETTING_CHECK_TIMEOUT) {
            String prop = SystemProperties.get(TOG_PROPERTY, "not set");
            // "1" always shows the value and "0" always hides it. Any other value, or an absent
            // property, hides it only on user builds.
            privatized = !prop.equals("1") && (prop.equals("0") || USER_BUILD);

            lastCheckedProperty.set(uptimeMillis);
        }
    }

    /**
     * Formatter helper method to avoid spending CPU and memory resources at the caller level.
     * @param replacement is a string to be formatted.
     * @param formatter is the formatter used by the traditional formatter.
     * @param flags is a collection of flags.
     * @param width
     * @param precision
     */
    private static void formatString(final CharSequence replacement, final Formatter formatter, final int flags, final int width, final int precision) {

        // Rebuilds a conversion from the Formattable arguments: LEFT_JUSTIFY, width 8 and
        // precision 3 give "%-8.3s", and UPPERCASE turns that into "%-8.3S".
        final StringBuilder sb = new StringBuilder(16);

        sb.append('%');

        if ((flags & java.util.FormattableFlags.LEFT_JUSTIFY) == java.util.FormattableFlags.LEFT_JUSTIFY)
            sb.append('-');

        if ((flags & java.util.FormattableFlags.ALTERNATE) == java.util.FormattableFlags.ALTERNATE)
            sb.append('#');

        // Formatter passes -1 for width or precision when none was given, so those are left out.
        if (width >= 0) {
            sb.append(width);
        }

        if (precision >= 0) {
            sb.append('.').append(precision);
        }

        if ((flags & java.util.FormattableFlags.UPPERCASE) == java.util.FormattableFlags.UPPERCASE)
            sb.append('S');
        else
            sb.append('s');

        // The replacement is formatted with a plain string conversion, so this never calls back
        // into formatTo.
        formatter.format(sb.toString(), new Object[] { replacement });
    }
}
