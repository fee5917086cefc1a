package com.amazon.mobile.error.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import mShop.metrics.AppErrorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An app error is logged as the web fragment logs its page errors: to Nexus only when the handler is
 * set to, as one stored event of the error's producer; an error without its required fields is
 * refused before anything is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppErrorLogHandlerTest {

    /** A page error of the simplest kind: the URL that failed. */
    @AppErrorClass
    public static final class PageError extends AppError {
        @AppErrorField
        public static final String REQUESTED_URL = "requestedUrl";

        @Override
        public void append(AppErrorEvent event) {
            event.setRequestUrl(getErrorField(REQUESTED_URL).toString());
        }
    }

    /** Built as the errors' builders build them: the manual fields are validated first. */
    private static PageError pageError(String url) throws AppErrorLogException {
        PageError error = new PageError();
        error.setErrorField(AppError.PRODUCER_ID, "web_errors");
        error.setErrorField(AppError.ERROR_CODE, -2);
        error.setErrorField(AppError.ERROR_DESCRIPTION, "net::ERR_NAME_NOT_RESOLVED");
        error.setErrorField(AppError.CLASS_NAME, "MShopWebMigrationFragment");
        error.setErrorField(AppError.METHOD_NAME, "onReceivedError");
        if (url != null) {
            error.setErrorField(PageError.REQUESTED_URL, url);
        }
        error.getDescriptor().validateManualFields();
        return error;
    }

    @Test
    public void logsToNexusOnlyWhenAsked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File events = new File(new File(context.getFilesDir(), "nexus"), "web_errors");

        new AppErrorLogHandler().log(pageError("https://www.example.com/gp/cart"), context);
        assertFalse(events.exists());

        new AppErrorLogHandler().set(AppErrorLogHandler.LOGCAT_MASK | AppErrorLogHandler.NEXUS_MASK)
                .log(pageError("https://www.example.com/gp/cart"), context);
        List<String> lines = Files.readAllLines(events.toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("https://www.example.com/gp/cart"));
        assertTrue(lines.get(0), lines.get(0).contains("\"producerId\": \"web_errors\""));
    }

    @Test(expected = AppErrorLogException.class)
    public void errorWithoutItsRequiredFieldIsRefused() throws Exception {
        pageError(null);
    }
}
