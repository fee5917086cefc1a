/*
 * Feature crash exception for JavaScript errors raised through React Native. When the cause is a
 * JavascriptException, getMessage appends the JavaScript stack to the feature details, rewriting
 * each recognised frame into a readable form. A JSException cause keeps the plain feature message.
 */
package com.amazon.mobile.ssnap.exceptions;

import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.facebook.react.common.JavascriptException;
import com.facebook.react.devsupport.JSException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SsnapJavascriptException extends SsnapCoreException {

    /**
     * Matches a frame such as "method@file:line:column" or "method@line:column", with the "@" and
     * the column required; group 1 is the method, group 2 the optional file, group 3 the line and
     * group 4 the column.
     */
    private static final Pattern STACK_FRAME_PATTERN = Pattern.compile(
            "^(?:(.*?)@)(?:(.*?):)?(\\d+?)(?:\\:(\\d+?))$"
    );

    /**
     * The cause is kept here so that getMessage can tell which of the two cause types the
     * exception was built with.
     */
    private final Exception mException;

    public SsnapJavascriptException(final Feature feature, final JavascriptException exception) {
        super(feature, exception);
        mException = exception;
    }

    public SsnapJavascriptException(final Feature feature, final JSException exception) {
        super(feature, exception);
        mException = exception;
    }

    @Override
    public String getMessage() {
        return (mException instanceof JavascriptException)
                ? formatJavascriptExceptionMessage(super.getMessage(), mException.getMessage())
                : super.getMessage();
    }

    private String formatJavascriptExceptionMessage(
            String featureDetails, String exceptionMessage) {

        // Each line of the JavaScript message is handled on its own, and lines that don't match
        // the frame pattern, such as the error text, are copied unchanged.
        final String[] stackTraceElements = exceptionMessage.split("\n");
        StringBuffer stringBuffer = new StringBuffer(featureDetails);
        for (String stackTraceElement : stackTraceElements) {
            Matcher matcher = STACK_FRAME_PATTERN.matcher(stackTraceElement);
            if (matcher.find()) {
                String method = matcher.group(1);
                String fileInfo = (matcher.group(2) == null) ? "" : "(" + matcher.group(2) + ")";
                int lineNo = Integer.parseInt(matcher.group(3));
                int colNo = Integer.parseInt(matcher.group(4));
                stringBuffer.append(String.format(Locale.US, "\n%s%s (column %d):%d", method, fileInfo, colNo, lineNo));
            } else {
                stringBuffer.append("\n" + stackTraceElement);
            }
        }
        return stringBuffer.toString();
    }
}
