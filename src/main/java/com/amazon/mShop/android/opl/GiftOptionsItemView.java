package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.GiftSettings;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;


/*
 * GiftOptionsItemView shows the gift options of a single item: the available
 * wrapping options as radio buttons and a gift message.
 */
@SuppressLint("ViewConstructor")
public final class GiftOptionsItemView extends LinearLayout {
    /**
     * Comment on the constructor: title is shown as given. Wrap options are built only when the
     * item is settable; otherwise mWrapOptionsGroup stays null.
     */
    private GiftSettings.ItemSettings mItemSettings;
    // radiobuttons showing the wrapcode options
    private LinearLayout mWrapOptionsGroup;
    // part of the layout in support of the Gift Message TextView
    private TextView mGiftMessageText;

    public GiftOptionsItemView(final PurchaseActivity purchaseActivity, final String title, final GiftSettings.ItemSettings theItemSettings) {
        super(purchaseActivity);

        mItemSettings = theItemSettings;
        final Resources res = purchaseActivity.getResources();

        // get the view and use it around here
        final LayoutInflater factory = LayoutInflater.from(purchaseActivity);
        factory.inflate(R.layout.opl_gift_options_item, this, true);

        // the title of this item
        final TextView label = (TextView) findViewById(R.id.opl_item_title);
        label.setText(title);

        if (theItemSettings.settable) {
            // wrapping options exist for this item.  continue with setup
            initWrapOptionsGroup(purchaseActivity);
        }
        else {
            // wrapping is not available
            findViewById(R.id.opl_gift_wrap_group).setVisibility(View.GONE);
            findViewById(R.id.opl_gift_wrap_not_available).setVisibility(View.VISIBLE);
        }

        // GiftMessage initiation
        final int maxlen = Util.parseRuleMaxLength(getContext().getString(R.string.opl_gift_message_rule));
        mGiftMessageText = (TextView) findViewById(R.id.opl_gift_message);
        UIUtils.setMaxLength(mGiftMessageText, maxlen);
        mGiftMessageText.setText(theItemSettings.giftMessage);

        final TextView maxMessage = (TextView) findViewById(R.id.opl_gift_message_maximum);
        maxMessage.setText(res.getString(R.string.opl_gift_options_gift_message_maximum, maxlen));
    }

    private void initWrapOptionsGroup(final PurchaseActivity purchaseActivity) {
        mWrapOptionsGroup = (LinearLayout) findViewById(R.id.opl_gift_wrap_radio_group);

        // each radio button lives in a structure that has a TextView next to it
        // the textview is written with the wrapOption description and price
        // make all of it respond when any part of it is touched
        for (final GiftSettings.WrappingOption choice : mItemSettings.wrapOptions) {
            // Inflated without a parent and added to the group at the end of the loop.
            final RelativeLayout option = (RelativeLayout) inflate(getContext(), R.layout.option_with_radiobutton, null);

            // The buttons are not in a RadioGroup. Tapping the row unchecks every button in the
            // group and checks this one, keeping a single choice.
            option.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    for (int i = 0; i < mWrapOptionsGroup.getChildCount(); i++) {
                        ((RadioButton) mWrapOptionsGroup.getChildAt(i).findViewById(R.id.option_button)).setChecked(false);
                    }
                    ((RadioButton) v.findViewById(R.id.option_button)).setChecked(true);
                }
            });

            // write the description
            final TextView lbl = (TextView) option.findViewById(R.id.option_description);
            // A null description becomes "", so the price format always gets a string.
            String parv = choice.description;
            if (parv == null)
                parv = "";
            if (choice.unitPrice != null)
                parv = getResources().getString(R.string.opl_gift_options_gift_wrap_price, parv, choice.unitPrice);
            lbl.setText(parv);

            // tag the wrapOption onto the buttons' tag, so we can retrieve
            // the selected wrappingOption when asked
            final RadioButton btn = (RadioButton) option.findViewById(R.id.option_button);
            // commitChanges reads this tag back to find the chosen option.
            btn.setTag(choice);

            // if this one is the current selection, choose this radiobutton
            if (choice == mItemSettings.getSelection())
                btn.setChecked(true);

            // Same single-choice handling for taps on the button itself.
            btn.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    for (int i = 0; i < mWrapOptionsGroup.getChildCount(); i++) {
                        ((RadioButton) mWrapOptionsGroup.getChildAt(i).findViewById(R.id.option_button)).setChecked(false);
                    }
                    ((RadioButton) v).setChecked(true);
                }
            });

            mWrapOptionsGroup.addView(option);
        }
    }

    /*
     * call from the host view (to "click" it all into place)
     */
    protected final void commitChanges() {
        // Comment on commitChanges: it copies the view's state into the item settings. The gift
        // message is always stored, even when wrapping is not settable.
        final CharSequence txt = mGiftMessageText.getText();
        mItemSettings.giftMessage = txt.toString();

        if (mItemSettings.settable) {
            // The settable check keeps this loop off the null group. If nothing is checked,
            // needsSetting and pendingSelection keep their old values.
            for (int i = 0; i < mWrapOptionsGroup.getChildCount(); i++) {
                final RadioButton choice = (RadioButton) mWrapOptionsGroup.getChildAt(i).findViewById(R.id.option_button);
                if (choice.isChecked()) {
                    final GiftSettings.WrappingOption wr = (GiftSettings.WrappingOption) choice.getTag();
                    // An untagged button clears needsSetting while still storing null as the
                    // pending selection.
                    mItemSettings.needsSetting = wr != null;
                    mItemSettings.pendingSelection = wr;
                }
            }
        }
    }
}
