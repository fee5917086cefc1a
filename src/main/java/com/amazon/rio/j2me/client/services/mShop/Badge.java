/*
 * Holds the type string and RichMessage meta of one badge, as public fields that the accessors
 * read and write.
 */
package com.amazon.rio.j2me.client.services.mShop;

/** Class Badge defines parameters for badge image
 */
public class Badge
    {
    public String type;
    public RichMessage meta;
    public String getType()
        {
        return this.type;
        }
    /**
     * Stores the value as given, with no check, so null is kept.
     */
    public void setType( String value_ )
        {
        this.type = value_;
        }
    public void setMeta( RichMessage value_ )
        {
        this.meta = value_;
        }

    public RichMessage getMeta() {
        return meta;
    }
}
