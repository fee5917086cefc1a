package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.windowshop.R;

import java.util.Arrays;

/**
 * Picker of the prefecture of a JP address (the list of the opl_jp_prefectures resource). A pick is handed to
 * the address view, and the picker closes.
 */
@SuppressLint("ViewConstructor")
public class JPStatePickerView extends PickerView<String> implements TitleProvider {
    private final NewJPDomesticAddressView addressView;

    public JPStatePickerView(PurchaseActivity purchaseActivity, NewJPDomesticAddressView addressView,
            String selectedState) {
        super(purchaseActivity, new int[] { R.string.opl_new_address_jp_please_select_prefecture },
                new String[] { null });
        this.addressView = addressView;
        update(Arrays.asList(getResources().getStringArray(R.array.opl_jp_prefectures)), selectedState, null);
    }

    @Override
    protected CharSequence formatItem(String item) {
        return item;
    }

    @Override
    protected void onItemClick(String item, boolean wasAlreadySelected) {
        addressView.onStateSelected(item);
        purchaseActivity.popView();
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.opl_new_address_jp_prefecture);
    }
}
