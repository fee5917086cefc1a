/*
 * Groups one Badge with a prominent and a detailed RichMessage. All three are public fields, so
 * callers can read or set them without the accessors.
 */
package com.amazon.rio.j2me.client.services.mShop;

/** Class BadgeInfo holds a badge with its prominent and detailed messages
 */
public class BadgeInfo {

	public Badge badge;
	public RichMessage prominentMessage;
	public RichMessage detailedMessage;

    public void setProminentMessage(RichMessage value_)
        {
        this.prominentMessage = value_;
        }
    /**
     * The detailed message can be read back only through the public field, since no getter is
     * declared.
     */
    public void setDetailedMessage(RichMessage value_)
        {
        this.detailedMessage = value_;
        }
    public Badge getBadge()
        {
        return this.badge;
        }
    public void setBadge(Badge value_)
        {
        this.badge = value_;
        }

    public RichMessage getProminentMessage() {
        return prominentMessage;
    }
}
