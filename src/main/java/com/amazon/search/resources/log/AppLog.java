package com.amazon.search.resources.log;

/**
 * Search's logging: hands out named loggers, whose messages go to the recorder that is set (logcat
 * until the search initializer sets another).
 */
public class AppLog {

    private static final AppLog INSTANCE = new AppLog();

    private volatile MessageRecorder recorder = new AndroidLog(this);

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static MessageLogger getLog(final Class<?> type) {
        return new MessageLogger(INSTANCE, type.getSimpleName());
    }

    public void setRecorder(final MessageRecorder recorder) {
        this.recorder = recorder == null ? new AndroidLog(this) : recorder;
    }

    public MessageRecorder getRecorder() {
        return recorder;
    }
}
