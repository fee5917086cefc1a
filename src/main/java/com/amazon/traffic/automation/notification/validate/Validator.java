package com.amazon.traffic.automation.notification.validate;

import com.amazon.traffic.automation.notification.validate.data.ValidateData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a notification's validation url (ValidateData) for its answer.
 */
public class Validator {

    private final ValidateData mValidateData;

    public Validator(final ValidateData validateData) {
        mValidateData = validateData;
    }

    /**
     * @return the body of the validation url's answer.
     * @throws IOException when the url can't be read or answers with an error status.
     */
    public String getResponse() throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(mValidateData.getUrl()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Validation url answered " + connection.getResponseCode());
            }
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                final byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
