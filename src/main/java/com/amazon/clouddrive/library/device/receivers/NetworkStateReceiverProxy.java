package com.amazon.clouddrive.library.device.receivers;

import com.amazon.mShop.android.platform.content.ProxyBroadcastReceiver;

/**
 * Receives connectivity changes for {@link NetworkStateReceiverDelegate}.
 */
public class NetworkStateReceiverProxy extends ProxyBroadcastReceiver {
}
