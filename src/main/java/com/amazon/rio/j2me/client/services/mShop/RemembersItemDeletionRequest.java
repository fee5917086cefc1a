/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class RemembersItemDeletionRequest {
}
