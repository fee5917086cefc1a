/*
 * Read-only request for one page of a merchant's feedback. pageNo and pageSize are primitive ints,
 * so they read 0 until assigned.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class MerchantFeedbackRequest {
    private String merchantId;
    private int pageNo;
    private int pageSize;

    public String getMerchantId() {
        return merchantId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }
}
