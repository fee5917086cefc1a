/*
 * Extends the header action bar so that tapping the cart button opens the cart screen and logs the
 * "ab_crt" ref marker; subclasses get this wiring by calling super.onFinishInflate.
 */
package com.amazon.windowshop.kindleclient.ui;

import amazon.widget.HeaderActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * The base action bar with the cart button.
 */
public abstract class HeaderActionBarViewBase extends HeaderActionBar {

    public HeaderActionBarViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Subclasses that override this must call super, or the cart click listener is never
        // installed.
        super.onFinishInflate();
        // Setup the cart icon
        findViewById(R.id.action_bar_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                // The cast requires the button's context to be an Activity; its current intent is
                // read so WSAppUtils can adjust the cart intent from it before launch.
                Intent currentIntent = ((Activity) context).getIntent();
                Intent cartIntent = new Intent(context, CartActivity.class);
                WSAppUtils.modifyIntentForFullScreenWithReturn(currentIntent, cartIntent);
                context.startActivity(cartIntent);

                RefMarkerObserver.logRefMarker("ab_crt");
            }
        });
    }
}
