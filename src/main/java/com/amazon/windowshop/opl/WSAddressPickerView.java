/*
 * Address picker whose sections depend on address type and site configuration. The private
 * constructor means instances come only from createInstance, which picks the section headers and
 * add-link labels. Pushed views are wrapped in a ViewWrapper with the extra true flag. Taps on the
 * add link lead either to a CVSD flow started for an activity result or to a new-address form,
 * chosen by label and default country.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mShop.android.opl.AddressPickerView;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cvsd.CVSDAddNewAddressActivity;
import com.amazon.windowshop.ui.ViewWrapper;

@SuppressLint("ViewConstructor")
public final class WSAddressPickerView extends AddressPickerView {

    /**
     * headers and addLinkStrings are built in matching lengths, one entry per section.
     */
    private WSAddressPickerView(final PurchaseActivity purchaseActivity, final PurchaseController.AddressType addressType, final int[] headers, final String[] addLinkStrings) {
        super(purchaseActivity, addressType, headers, addLinkStrings);
    }

    @Override
    protected void pushView(final View view) {
        purchaseActivity.pushView(new ViewWrapper(view, purchaseActivity, true));
    }

    /**
     * Billing is checked first, so billing pickers never get the CVSD sections. The CVSD config
     * comes next, then an existing "store" address. The store branch keeps the CVSD header but
     * passes null as its add-link string, unlike the CVSD branch.
     */
    public static WSAddressPickerView createInstance(final PurchaseActivity purchaseActivity, final PurchaseController.AddressType addressType) {
        Resources resources = purchaseActivity.getResources();
        if (addressType == PurchaseController.AddressType.BILLING) {
            return new WSAddressPickerView(purchaseActivity, addressType, new int[] {
                    0
            }, new String[] {
                resources.getString(R.string.opl_address_picker_add_billing)
            });

            // If user site has CVSD enabled
        } else if (ConfigUtils.isEnabled(purchaseActivity, R.string.config_has_cvsd)) {
            return new WSAddressPickerView(purchaseActivity, addressType, new int[] {
                    R.string.opl_address_picker_choose_shipping_header
                    , R.string.opl_address_picker_choose_cvsd_header
            }, new String[] {
                    resources.getString(R.string.opl_address_picker_add_shipping)
                    , resources.getString(R.string.opl_address_picker_add_cvsd)
            });

            // If user has a store address
        } else if (containAddressType(purchaseActivity, "store")) {
            return new WSAddressPickerView(purchaseActivity, addressType, new int[] {
                    R.string.opl_address_picker_choose_shipping_header
                    , R.string.opl_address_picker_choose_cvsd_header
            }, new String[] {
                    resources.getString(R.string.opl_address_picker_add_shipping)
                    , null
            });

            // Regular path through address picking
        } else {
            return new WSAddressPickerView(purchaseActivity, addressType, new int[] {
                0
            }, new String[] {
                resources.getString(R.string.opl_address_picker_add_shipping)
            });
        }
    }

    /**
     * If user selects the "Add New CVSD" button, we start the MapActivity that allows them to choose from a list of CVSD locations.
     */
    @Override
    protected void onAddLinkClick(final String addLinkString) {
        // Matches the tapped label against the CVSD label. The map activity is looked up by name
        // at runtime; if that class is absent, the CVSD add-address activity starts instead. Both
        // use request code 6, so the result handler sees the same code either way.
        if (addLinkString.equals(getResources().getString(R.string.opl_address_picker_add_cvsd))) {
            try {
                Class<?> clz = Class.forName("com.amazon.mShop.android.cvsd.CVSDMapActivity");
                Intent intent = new Intent(purchaseActivity, clz);
                purchaseActivity.startActivityForResult(intent, 6);
            } catch (ClassNotFoundException ex) {

                // No CVSD map activity available, allow them to enter a new address
                Intent intent = new Intent(purchaseActivity, CVSDAddNewAddressActivity.class);
                purchaseActivity.startActivityForResult(intent, 6);
            }
        } else {
            final String defaultCountryCode = getResources().getString(R.string.opl_new_address_default_country_code);
            // A default country of CN or JP, ignoring case, goes to NewAddressSourceView; any
            // other value, including empty, opens WSNewAddressView.
            if (!TextUtils.isEmpty(defaultCountryCode) && (defaultCountryCode.equalsIgnoreCase("CN") || defaultCountryCode.equalsIgnoreCase("JP"))) {
                pushView(new NewAddressSourceView(purchaseActivity, getAddressType()));
            } else {
                pushView(new WSNewAddressView(purchaseActivity, getAddressType()));
            }
        }
    }
}
