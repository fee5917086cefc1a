/*
 * Decides sampling deterministically. It concatenates the sampling name, the caller's key, the
 * shuffle key and, unless the period is NONE, a date stamp, then hashes that string with SHA-1.
 * The last four digest bytes are mapped onto positions 0 to 999,999, and the key is sampled when
 * its position falls below the rate scaled to a million. The same inputs within the same period
 * always give the same answer, while a new day, week or month reshuffles. Each thread keeps its
 * own MessageDigest because one instance must not be used concurrently.
 */
package com.amazon.mShop.sampling.sampler;

import com.amazon.mShop.sampling.config.HashRandomSamplingConfig;
import com.amazon.mShop.sampling.config.SamplingConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

class HashRandomSampler {

    private static final ThreadLocal<MessageDigest> THREAD_LOCAL_DIGEST = new ThreadLocal<MessageDigest>() {
        @Override
        protected MessageDigest initialValue() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                // Turns the checked exception into an unchecked one, which surfaces on a thread's
                // first get.
                throw new UnsupportedOperationException(
                        String.format("%s is not available!", "SHA-1"), e);
            }
        }
    };

    public boolean isSampled(final SamplingConfig samplingConfig, final String customizedKey) {
        // The cast relies on the caller passing a HashRandomSamplingConfig; any other config type
        // throws ClassCastException.
        final HashRandomSamplingConfig hashRandomSamplingConfig = (HashRandomSamplingConfig) samplingConfig;
        // The cast truncates: rate 0.25 gives 250000, so positions 0 to 249999 are sampled, a
        // quarter of the million slots. Rate 1.0 gives 1000000, above every possible position.
        final int samplingRateInMillion = (int) (hashRandomSamplingConfig.getSamplingRate() * (1000 * 1000));
        final int positionInHash = getPositionInHash(hashRandomSamplingConfig, customizedKey);
        return positionInHash < samplingRateInMillion;
    }

    int getPositionInHash(final HashRandomSamplingConfig samplingConfig, final String key) {
        final long mask = 0xFFFFFFFFL;
        final long samplingPositionVariation = 1000 * 1000;
        final long samplingPositionRange = 1L << 32;

        final String combinedKey = getHashKey(samplingConfig, key);
        // The mask makes the hash an unsigned value from 0 to 2^32-1, and scaling by a million
        // then dividing by 2^32 yields 0 to 999999. For example, hash -1 masks to 4294967295, and
        // times 1000000 divided by 4294967296 gives 999999. The product stays well inside the long
        // range.
        return (int) (((getHashValue(combinedKey) & mask) * samplingPositionVariation) / samplingPositionRange);
    }

    String getHashKey(final HashRandomSamplingConfig samplingConfig, final String key) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(samplingConfig.getSamplingName()).append(key).append(samplingConfig.getShuffleKey());
        // Calendar.getInstance uses the device's default time zone and locale, so the reshuffle
        // happens at local midnight and WEEK_OF_YEAR follows the locale's week rules.
        // Calendar.MONTH is zero-based, so January appends M0.
        if (samplingConfig.getShufflePeriod() != HashRandomSamplingConfig.ShufflePeriod.NONE) {
            final Calendar calendar = Calendar.getInstance();
            switch (samplingConfig.getShufflePeriod()) {
                case DAILY:
                    stringBuilder.append("Y").append(calendar.get(Calendar.YEAR)).append("M")
                            .append(calendar.get(Calendar.MONTH)).append("D")
                            .append(calendar.get(Calendar.DAY_OF_MONTH));
                    break;
                case WEEKLY:
                    stringBuilder.append("Y").append(calendar.get(Calendar.YEAR)).append("W")
                            .append(calendar.get(Calendar.WEEK_OF_YEAR));
                    break;
                case MONTHLY:
                    stringBuilder.append("Y").append(calendar.get(Calendar.YEAR)).append("M")
                            .append(calendar.get(Calendar.MONTH));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    long getHashValue(final String s) {
        final int len = s.length();
        final char[] chars = new char[len];
        final byte[] bytes = new byte[len];
        s.getChars(0, len, chars, 0);
        for (int i = 0; i < len; i++) {
            // Each char is cast to byte, keeping only its low 8 bits, which for ASCII text matches
            // the string's ASCII bytes.
            bytes[i] = (byte) chars[i];
        }
        final MessageDigest digest = THREAD_LOCAL_DIGEST.get();
        // reset clears any leftover state in this thread's digest before hashing.
        digest.reset();
        digest.update(bytes, 0, len);
        final byte[] rawHash = digest.digest();
        // last four bytes of the digest, big-endian
        int h = ((rawHash[rawHash.length - 4] & 0xff) << 24) | ((rawHash[rawHash.length - 3] & 0xff) << 16) | ((rawHash[rawHash.length - 2] & 0xff) << 8) | ((rawHash[rawHash.length - 1] & 0xff) << 0);
        // The int is sign-extended to long here, and getPositionInHash masks it back to an
        // unsigned value.
        return h;
    }
}
