/*
 * Bottom-sheet behavior for the card drawer. Its only change is to block touches to the views
 * below the drawer in every state except hidden, including the collapsed and settling states.
 */
package com.amazon.vsearch.modes.krakenn.card;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.vsearch.modes.ui.BottomSheetBehavior;

public class CardDrawerBehavior<V extends View> extends BottomSheetBehavior<V> {
    public CardDrawerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean blocksInteractionBelow(CoordinatorLayout parent, V child) {
        // Block interaction below the drawer unless it is hidden.
        return getState() != STATE_HIDDEN;

    }
}
