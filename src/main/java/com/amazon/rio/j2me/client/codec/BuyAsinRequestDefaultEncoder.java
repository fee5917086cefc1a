/*
 * Writes a BuyAsinRequest as seven string fields in a fixed order. Asin, offerId and
 * clickStreamOrigin go straight through the shared string encoder, while listId, listItemId,
 * dealId and oneClickShippingSpeed each get a boolean flag that is true when the value is null,
 * followed by the string only when it is not. A decoder must match this order and flag layout
 * exactly, or every later field is misread.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BuyAsinRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class BuyAsinRequestDefaultEncoder implements Encoder
{
	public void encode(Object original, DataOutputStream dos ) throws IOException
	{
		BuyAsinRequest record = (BuyAsinRequest)original;
		
		Encoder encoder = null;
		
		// 1: asin
		encoder = DefaultEncoder.getStringInstance();
		
		// No flag precedes asin or offerId, so the reader expects a string at these positions
		// unconditionally.
		encoder.encode(record.getAsin(), dos);
		
		// 2: offerId
		encoder = DefaultEncoder.getStringInstance();
		
		encoder.encode(record.getOfferId(), dos);
		
		// 3: listId
		
		boolean listIdNull;
		
		if (record.getListId() == null)
		{
			listIdNull = true;
		}
		else
		{
			listIdNull = false;
		}
		
		// For example, listId "L1" with a null listItemId writes false, "L1", true, and then goes
		// straight on to the dealId flag.
		dos.writeBoolean(listIdNull);
		
		if (!listIdNull)
		{
			encoder = DefaultEncoder.getStringInstance();
			
			encoder.encode(record.getListId(), dos);
		}
		
		// 4: listItemId
		
		boolean listItemIdNull;
		
		if (record.getListItemId() == null)
		{
			listItemIdNull = true;
		}
		else
		{
			listItemIdNull = false;
		}
		
		dos.writeBoolean(listItemIdNull);
		
		if (!listItemIdNull)
		{
			encoder = DefaultEncoder.getStringInstance();
			
			encoder.encode(record.getListItemId(), dos);
		}
		
		// 5: dealId
		
		boolean dealIdNull;
		
		if (record.getDealId() == null)
		{
			dealIdNull = true;
		}
		else
		{
			dealIdNull = false;
		}
		
		dos.writeBoolean(dealIdNull);
		
		if (!dealIdNull)
		{
			encoder = DefaultEncoder.getStringInstance();
			
			encoder.encode(record.getDealId(), dos);
		}
		
		// 6: oneClickShippingSpeed
		
		boolean oneClickShippingSpeedNull;
		
		if (record.getOneClickShippingSpeed() == null)
		{
			oneClickShippingSpeedNull = true;
		}
		else
		{
			oneClickShippingSpeedNull = false;
		}
		
		dos.writeBoolean(oneClickShippingSpeedNull);
		
		if (!oneClickShippingSpeedNull)
		{
			encoder = DefaultEncoder.getStringInstance();
			
			encoder.encode(record.getOneClickShippingSpeed(), dos);
		}
		
		// 7: clickStreamOrigin
		encoder = DefaultEncoder.getStringInstance();
		
		// ClickStreamOrigin comes last and has no null flag, like the first two fields.
		encoder.encode(record.getClickStreamOrigin(), dos);
		
	}
}
