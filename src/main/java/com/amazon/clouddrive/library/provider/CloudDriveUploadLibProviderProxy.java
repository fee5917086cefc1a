/*
 * Empty subclass of ProxyContentProvider that adds no behavior of its own.
 */
package com.amazon.clouddrive.library.provider;

import com.amazon.mShop.android.platform.content.ProxyContentProvider;

public class CloudDriveUploadLibProviderProxy extends ProxyContentProvider {
}
