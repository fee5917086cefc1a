/*
 * Reads an AccountOrderFullSummaries as two consecutive lists. First come the order periods, each
 * decoded by AccountOrderPeriodDefaultDecoder. Then come the order summaries, each decoded by
 * AccountOrderFullSummaryDefaultDecoder. Neither list has a presence flag, so both are always
 * read, and their order in the stream is fixed.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummaries;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummary;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderPeriod;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for AccountOrderFullSummaries.
 */
public final class AccountOrderFullSummariesDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        // Delegates so that typed callers can use decode_2 directly and skip the cast from Object.
        return decode_2(in, listener);
    }

    /**
     * This method returns a instance of AccountOrderFullSummaries.
     */
    public static AccountOrderFullSummaries decode_2(DataInputStream in,
            StreamedResponseListener listener)
            throws java.io.IOException {
        final AccountOrderFullSummaries bean = new AccountOrderFullSummaries();
        
        final Decoder accountOrderPeriodDecoder = DefaultDecoder.getArrayInstance(new AccountOrderPeriodDefaultDecoder());
        final java.util.List<AccountOrderPeriod> accountOrderPeriod = (java.util.List<AccountOrderPeriod>) accountOrderPeriodDecoder.decode(in, null);
        bean.accountOrderPeriod = accountOrderPeriod;
        
        // Starts at the byte right after the last period element, so any mismatch in how many
        // bytes the period list used shifts this read. The unchecked cast trusts the element
        // decoder for the element type.
        final Decoder accountOrderFullSummaryDecoder = DefaultDecoder.getArrayInstance(new AccountOrderFullSummaryDefaultDecoder());
        final java.util.List<AccountOrderFullSummary> accountOrderFullSummary = (java.util.List<AccountOrderFullSummary>) accountOrderFullSummaryDecoder.decode(in, null);
        bean.accountOrderFullSummary = accountOrderFullSummary;
        
        return bean;
    }
    
}
