package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.model.auth.User;

import java.util.concurrent.Callable;

/**
 * Shows the charity that the signed-in customer supports; hidden as its callable says.
 */
public class GNODrawerItemCharity extends GNODrawerItemHideable {

    public GNODrawerItemCharity(final Context context, final String id, final Callable<Boolean> isHiddenCallable) {
        super(context, id);
        setType(Type.CHARITY);
        setIsHiddenCallable(isHiddenCallable);
    }

    @Override
    public String getText() {
        final User user = User.getUser();
        return user != null ? user.getCharity() : null;
    }
}
