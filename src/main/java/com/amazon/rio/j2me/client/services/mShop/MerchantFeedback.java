/*
 * Write-only holder for one feedback entry: a boxed star count that may be null, text, a date and
 * an author, each set through its own setter. No getters are declared.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class MerchantFeedback {
    private Integer stars;
    private String text;
    private Date date;
    private String author;

    public void setStars(final Integer value) {
        this.stars = value;
    }

    public void setText(final String value) {
        this.text = value;
    }

    public void setDate(final Date value) {
        this.date = value;
    }

    public void setAuthor(final String value) {
        this.author = value;
    }
}
