/*
 * Decodes an AccountOrderPeriod as two strings read back to back, period first and periodKey
 * second. There are no presence flags, so both are always consumed. Serves as the element decoder
 * for the period list in AccountOrderFullSummariesDefaultDecoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AccountOrderPeriod;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for AccountOrderPeriod.
 */
public final class AccountOrderPeriodDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        final AccountOrderPeriod bean = new AccountOrderPeriod();

        final Decoder periodDecoder = DefaultDecoder.getStringInstance();
        final String period = (String) periodDecoder.decode(in, null);
        bean.period = period;
        
        // Swapping this read with the one above would silently exchange the two values, since both
        // are plain strings and nothing in the stream tells them apart.
        final Decoder periodKeyDecoder = DefaultDecoder.getStringInstance();
        final String periodKey = (String) periodKeyDecoder.decode(in, null);
        bean.periodKey = periodKey;
        
        return bean;
    }
    
}
