/*
 * Base store-picker button that applies the shared text-color state list and acts as its own click
 * listener. It sets the typeface from TypefaceFactory only when Device.isGen6OrLaterKindle()
 * returns false. Every click posts a ButtonTapped event on the default EventBus, which, for
 * example, makes AutoAdvanceControllerFragment stop auto-advancing.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.ui.TypefaceFactory;
import com.amazon.windowshop.util.Device;

import de.greenrobot.event.EventBus;

public class ButtonBase extends Button implements View.OnClickListener {
    /**
     * Protected so subclasses post on the same default bus.
     */
    protected EventBus mBus = EventBus.getDefault();

    public ButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(getResources().getColorStateList(R.drawable.storepicker_button_text_color));
        // A subclass that overrides onClick without calling super stops the ButtonTapped post.
        setOnClickListener(this);

        if (!Device.isGen6OrLaterKindle()) {
            TypefaceFactory factory = ImplementationFactory.getFactory(getContext()).getInstance(TypefaceFactory.class);
            setTypeface(factory.getNeLightTypeface());
        }
    }

    @Override
    public void onClick(View v) {
        mBus.post(new ButtonEvents.ButtonTapped());
    }
}
