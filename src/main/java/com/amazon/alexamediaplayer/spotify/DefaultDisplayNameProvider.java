/*
 * Builds a default device display name: the model name, with hyphens and underscores turned into
 * spaces, joined by a hyphen to the tail of the serial number. The serial comes from a replaceable
 * provider that defaults to Build.SERIAL.
 */
package com.amazon.alexamediaplayer.spotify;

import android.os.Build;

import com.google.common.base.CharMatcher;

import java.util.Locale;

import javax.annotation.Nonnull;

class DefaultDisplayNameProvider {
    @Nonnull
    private final String modelName;
    @Nonnull
    private final SerialNumberProvider serialNumberProvider;

    static class SerialNumberProvider {
        public String getSerialNumber() {
            return Build.SERIAL;
        }
    }

    public DefaultDisplayNameProvider(@Nonnull String modelName, @Nonnull SerialNumberProvider serialNumberProvider) {
        if (modelName == null) {
            throw new IllegalArgumentException("modelName is null");
        }

        if (serialNumberProvider == null) {
            throw new IllegalArgumentException("serialNumberProvider is null");
        }

        this.modelName = modelName;
        this.serialNumberProvider = serialNumberProvider;
    }

    DefaultDisplayNameProvider(String modelName) {
        this(modelName, new SerialNumberProvider());
    }

    public String getDefaultDisplayName() {
        final String modelNameFormatted = CharMatcher.anyOf("-_").replaceFrom(modelName, ' ');
        // The start index keeps at most the last three characters and is clamped at 0 for short
        // serials. Serial "A1B2C3" (length 6) gives index 3 and "2C3", so model "Echo_Dot" yields
        // "Echo Dot-2C3"; serial "AB" gives index 0 and is kept whole.
        final int lastFourDigitsIndex = Math.max(serialNumberProvider.getSerialNumber().length() - 3, 0);
        final String serialNumberLastFourDigits = serialNumberProvider.getSerialNumber().substring(lastFourDigitsIndex);
        return String.format(Locale.US, "%s-%s", modelNameFormatted, serialNumberLastFourDigits);
    }
}
