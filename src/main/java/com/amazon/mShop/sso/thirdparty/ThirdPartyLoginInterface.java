package com.amazon.mShop.sso.thirdparty;

import android.content.Context;

/**
 * A social login channel that a sign-in can continue with; data is the sign-in page's request.
 */
public interface ThirdPartyLoginInterface {

    boolean login(Context context, String data);
}
