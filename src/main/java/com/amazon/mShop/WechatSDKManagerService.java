package com.amazon.mShop;

import android.content.Context;
import android.content.Intent;

/**
 * Contract for WeChat SDK requests and responses. Callers can check isEnabled and
 * timelineSupported, and query or reset pending transaction state.
 */
public interface WechatSDKManagerService {
    /**
     * Clearing any pending transaction.
     */
    public void clearPendingTransaction();

    /**
     * Send a request by WeChat SDK.
     *
     * @return True if the request is sent out.
     */
    public boolean sendRequest(Context context, Intent intent, String productTitle);

    /**
     * Whether there is a pending transaction.
     *
     * @return True if a transaction is pending.
     */
    public boolean hasPendingTransaction();

    /**
     * send a response to the transaction by WeChat SDK.
     *
     * @return True if the transaction is acceptable.
     */
    public boolean sendResponse(Context context, Intent intent);

    /**
     * Whether Wechat supports timeline.
     *
     * @return True if timeline is supported.
     */
    public boolean timelineSupported(Context context);

    /**
     * Whether the service is enabled.
     *
     * @return True if it is enabled.
     */
    public boolean isEnabled();

}
