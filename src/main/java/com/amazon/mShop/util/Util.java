package com.amazon.mShop.util;

import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small null-safe helpers for strings, collections and streams.
 */
public final class Util {

    private static final Pattern FIRST_NUMBER = Pattern.compile("\\d+");

    private Util() {
    }

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * True when the string holds at least one character that is not white space.
     */
    public static boolean hasText(String string) {
        return string != null && string.trim().length() > 0;
    }

    /**
     * Whether the rich message has any text to show.
     */
    public static boolean hasText(RichMessage message) {
        if (message == null || message.getMessages() == null) {
            return false;
        }
        for (HyperText hyperText : message.getMessages()) {
            if (hyperText != null && hasText(hyperText.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Reads the stream to its end and decodes it with the given charset. The stream is closed.
     */
    public static String getString(InputStream in, String charsetName) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName);
        } finally {
            in.close();
        }
    }

    /**
     * The maximum length a rule text such as "Up to 240 characters" names: its first number,
     * or 0 when it names none.
     */
    public static int parseRuleMaxLength(String rule) {
        if (rule == null) {
            return 0;
        }
        Matcher matcher = FIRST_NUMBER.matcher(rule);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    /**
     * Starts a daemon timer that runs {@code task} after {@code delayMillis}, then every
     * {@code periodMillis}.
     */
    public static Timer createTimer(final Runnable task, int delayMillis, int periodMillis) {
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMillis, periodMillis);
        return timer;
    }
}
