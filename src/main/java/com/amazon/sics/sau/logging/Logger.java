package com.amazon.sics.sau.logging;

import android.util.Log;

import com.amazon.sics.sau.ParamCheck;

/**
 * This is a configurable logger class.
 * <p>
 * This logger is used through instantiated loggers. Any component should instantiate a copy of a logger and
 * set the logging level appropriately.
 * <p>
 * Loggers can have a name and a tag. Tag may be useful for filtering, such as tag 'tag1' is assigned to all loggers
 * used for monitoring some algorithm. Names may be used additionally
 * in order to differentiate between individual loggers in the text.
 * <p>
 * Messages are formatted with {@link String#format(String, Object...)} instead of concatenation:
 * <pre><code>
 *    LOG.i("Object of class %s", x.getClass().getName());
 * </code></pre>
 * Messages are formatted only if the logging for the specified level is enabled.
 */
public class Logger {
    /**
     * Prefix to be precede the name of the logger in the contextual tag.
     */
    private static final String NAME_PREFIX = "[";

    /**
     * Suffix to be appended after the name of the logger in the contextual tag.
     */
    private static final String NAME_SUFFIX = "]";

    /**
     * Number of logging levels.
     */
    private static final int NUM_LEVELS = LogLevel.values().length;
    /**
     * A string constant that
     * can be used to visualize message flow in the target logging file.
     */
    public static final String STARTS_HERE = "vvvvvvvvvvvvvvvvvvvv";
    /**
     * A string constant that
     * can be used to visualize message flow in the target logging file.
     */
    public static final String ENDS_HERE = "^^^^^^^^^^^^^^^^^^^^";
    /**
     * Tag of this logger.
     */
    private final String tag;
    /**
     * Name of this logger. It is not necessarily unique i.e. there may be many
     * loggers having the same name. It may be
     * {@code null} if you do not need to differentiate loggers in {@code logcat}.
     */
    private final String name;

    /**
     * Tag combined with the name of the logger, built only once at construction.
     */
    private final transient String contextualTag;
    /**
     * Lookup table of enabled levels of this logger.
     */
    private final boolean[] enabled;

    /**
     * Constructs a new {@code Logger} with provided parameters.
     * @param tag to be used by this logger.
     * @param name use to differentiate the logger within a file among multiple loggers.
     * @param level logging level to be used as a reference level.
     */
    public Logger(final String tag, final String name, final LogLevel level) {
        this.tag = tag;

        this.name = name;
        // With tag "Net" and name "Sock" the contextual tag is "Net[Sock]". A null name leaves
        // just the tag.
        this.contextualTag = this.name == null ? this.tag
                : new StringBuilder(this.tag).append(NAME_PREFIX).append(name).append(NAME_SUFFIX).toString();

        // Indexed by LogLevel ordinal with one slot per enum value, so adding a level needs no
        // size change here.
        enabled = new boolean[NUM_LEVELS];
        // A null level falls back to LogLevel.getDefault() inside enableFrom.
        enableFrom(level);
    }

    /**
     * Constructs a new {@code Logger} with provided parameters.
     * @param tag to be used by this logger.
     */
    public Logger(final String tag) {
        // The name is null, so the contextual tag equals the tag, and the default level applies.
        this(tag, null, null);
    }

    /**
     * Constructs a new {@code Logger} with provided parameters.
     * @param tag to be used by this logger.
     * @param name use to differentiate the logger within a file among multiple loggers.
     */
    public Logger(final String tag, final String name) {
        this(tag, name, null);
    }

    /**
     * Retrieves logger's contextual tag (i.e. including the
     * name if it is defined). If no name is defined this
     * will be the simple tag itself.
     * @return the contextual tag this logger is using.
     */
    public String getContextualTag() {
        return contextualTag;
    }

    /**
     * Retrieves logger's tag.
     * @return this Logger's tag.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Retrieves the logger's name.
     * @return this Logger's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Disables all logging levels.
     */
    public void resetToDefaults() {
        // Clears every level, including Error and Wtf. After this call nothing is written until a
        // level is enabled again.
        for (LogLevel l : LogLevel.values()) {
            enabled[l.ordinal()] = false;
        }
    }

    /**
     * Checks if a certain level is enabled for logging.
     * @param level to be inspected.
     * @return {@code true} if the level is enabled.
     */
    public boolean isEnabled(final LogLevel level) {
        // A null level is rejected before it can be used to index the table.
        ParamCheck.notNull(level);
        return enabled[level.ordinal()];
    }

    /**
     * Enables logging for a certain level
     * @param level to be enabled.
     * @param enable set to {@code true} to enable the level or {@code false} to disable it.
     */
    public void enable(final LogLevel level, final boolean enable) {
        ParamCheck.notNull(level);
        // Touches only this one level. enableFrom, by contrast, resets all levels first.
        enabled[level.ordinal()] = enable;
    }

    /**
     * Enables logging at the provided level and above.
     * @param level to be enabled from.
     */
    public void enableFrom(final LogLevel level) {
        LogLevel levelFrom = level;
        if (levelFrom == null) {
            levelFrom = LogLevel.getDefault();
        }
        // Reset first so that moving to a higher threshold turns off the levels below it.
        resetToDefaults();
        // Cases fall through on purpose: starting at Info also enables Warning, Error and Wtf.
        // Each level enables itself and every level listed after it.
        switch (levelFrom) {
            case Verbose:
                enabled[LogLevel.Verbose.ordinal()] = true;
            case Debug:
                enabled[LogLevel.Debug.ordinal()] = true;
            case Info:
                enabled[LogLevel.Info.ordinal()] = true;
            case Warning:
                enabled[LogLevel.Warning.ordinal()] = true;
            case Error:
                enabled[LogLevel.Error.ordinal()] = true;
            case Wtf:
                enabled[LogLevel.Wtf.ordinal()] = true;
            default:
                break;
        }

        // Reported at Verbose, so this message is produced only when Verbose has just been
        // enabled.
        log(LogLevel.Verbose, null, "Log level set to: " + levelFrom.name());
    }

    /**
     * Logs a message at the Verbose level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void v(String format, Object... args) {
        // The message goes through String.format, so a literal percent sign must be written as %%.
        log(LogLevel.Verbose, null, format, args);
    }

    /**
     * Logs a message at the Debug level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void d(String format, Object... args) {
        log(LogLevel.Debug, null, format, args);
    }

    /**
     * Logs a message at the Information level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void i(String format, Object... args) {
        log(LogLevel.Info, null, format, args);
    }

    /**
     * Logs a message at the Warning level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void w(String format, Object... args) {
        log(LogLevel.Warning, null, format, args);
    }

    /**
     * Logs a message at the Error level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void e(String format, Object... args) {
        log(LogLevel.Error, null, format, args);
    }

    /**
     * Logs a message at the Wtf level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void wtf(String format, Object... args) {
        log(LogLevel.Wtf, null, format, args);
    }

    /**
     * Logs a message at the Verbose level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void v(Throwable t, String format, Object... args) {
        log(LogLevel.Verbose, t, format, args);
    }

    /**
     * Logs a message at the Debug level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void d(Throwable t, String format, Object... args) {
        log(LogLevel.Debug, t, format, args);
    }

    /**
     * Logs a message at the Information level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void i(Throwable t, String format, Object... args) {
        log(LogLevel.Info, t, format, args);
    }

    /**
     * Logs a message at the Warning level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void w(Throwable t, String format, Object... args) {
        log(LogLevel.Warning, t, format, args);
    }

    /**
     * Logs a message at the Error level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void e(Throwable t, String format, Object... args) {
        log(LogLevel.Error, t, format, args);
    }

    /**
     * Logs a message at the Wtf level.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    public void wtf(Throwable t, String format, Object... args) {
        log(LogLevel.Wtf, t, format, args);
    }

    /**
     * Internal logging method.
     * @param level is a logging level to be used.
     * @param t is a Throwable to be logged.
     * @param format is a message to be logged.
     * @param args is a varargs that specify how the message should be formatted.
     */
    private void log(final LogLevel level, final Throwable t, final String format, final Object... args) {
        // The check comes before String.format, so disabled levels never pay for formatting.
        if (enabled[level.ordinal()]) {
            switch (level) {
                case Verbose:
                    Log.v(contextualTag, String.format(format, args), t);
                    break;
                case Debug:
                    Log.d(contextualTag, String.format(format, args), t);
                    break;
                case Info:
                    Log.i(contextualTag, String.format(format, args), t);
                    break;
                case Warning:
                    // t may be null, in which case Log.w logs the message alone.
                    Log.w(contextualTag, String.format(format, args), t);
                    break;
                case Error:
                    Log.e(contextualTag, String.format(format, args), t);
                    break;
                case Wtf:
                    Log.wtf(contextualTag, String.format(format, args), t);
                    break;
                default:
                    break;
            }
        }
    }
}
