/*
 * Reads a CustomerReviewsInfo from the stream in a fixed field order: five per-star counts from
 * one star to five, an array of reviews, an array of sort types as key-value pairs, an optional
 * selected star filter, and the selected sort type. Only the star filter carries a leading null
 * flag; every other field is read directly. Changing the order or adding a flag shifts every later
 * read.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CustomerReviewsInfo;

import java.io.DataInputStream;
import java.io.IOException;

public class CustomerReviewsInfoDefaultDecoder implements  Decoder {
    @Override
    public Object decode(DataInputStream dis, StreamedResponseListener listener) throws IOException {
        CustomerReviewsInfo record = new CustomerReviewsInfo();
        {
            
            Decoder dec = null;
                    // The bounds given equal Integer.MIN_VALUE and Integer.MAX_VALUE, the whole
                    // int range.
                    dec = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L);

            Object retVal = dec.decode(dis, null);
            java.lang.Integer ret = (java.lang.Integer)retVal;
            record.setOneStarCount(ret);

        }
        {
            
            Decoder dec = null;
                    dec = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L);

            Object retVal = dec.decode(dis, null);
            java.lang.Integer ret = (java.lang.Integer)retVal;
            record.setTwoStarCount(ret);

        }
        {
            
            Decoder dec = null;
                    dec = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L);

            Object retVal = dec.decode(dis, null);
            java.lang.Integer ret = (java.lang.Integer)retVal;
            record.setThreeStarCount(ret);

        }
        {
            
            Decoder dec = null;
                    dec = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L);

            Object retVal = dec.decode(dis, null);
            java.lang.Integer ret = (java.lang.Integer)retVal;
            record.setFourStarCount(ret);

        }
        {
            
            Decoder dec = null;
                    dec = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L);

            Object retVal = dec.decode(dis, null);
            java.lang.Integer ret = (java.lang.Integer)retVal;
            record.setFiveStarCount(ret);

        }
        {
            
            Decoder dec = null;
                    // Each review element is decoded by a new CustomerReviewDefaultDecoder, and
                    // the listener argument is not passed on, so nested decodes get null.
                    dec = DefaultDecoder.getArrayInstance(new CustomerReviewDefaultDecoder());

            Object retVal = dec.decode(dis, null);
            java.util.Vector ret = (java.util.Vector)retVal;
            record.setReviews(ret);

        }
        {
            
            Decoder dec = null;
                    // Sort types are read as a Vector of key-value pairs, with no presence flag
                    // before them.
                    dec = DefaultDecoder.getArrayInstance(new KeyValuePairDefaultDecoder());

            Object retVal = dec.decode(dis, null);
            java.util.Vector ret = (java.util.Vector)retVal;
            record.setSortTypes(ret);

        }
        {
            
            // A true flag means absent: no integer follows and selectedStarFilter stays unset, so
            // the next read is the sort type string.
            boolean isNull = dis.readBoolean();
            if (!isNull) {
                Decoder dec = null;
                    dec = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L);

            Object retVal = dec.decode(dis, null);
            java.lang.Integer ret = (java.lang.Integer)retVal;
            record.setSelectedStarFilter(ret);

            }
        }
        {
            
            // This string is read without a flag, so the stream must always carry it as the last
            // field.
            Decoder dec = null;
                    dec = DefaultDecoder.getStringInstance();

            Object retVal = dec.decode(dis, null);
            java.lang.String ret = (java.lang.String)retVal;
            record.setSelectedSortType(ret);
            
        }

        return record;
    }
}
