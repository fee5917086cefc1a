package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.view.View;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout step that picks the shipping or billing address among the customer's addresses.
 * With two sections, the second lists the store (pick-up) addresses. Picking one sets it on the
 * purchase; picking the chosen one again goes back.
 */
@SuppressLint("ViewConstructor")
public class AddressPickerView extends PickerView<Address> implements TitleProvider, OPLView {

    private static final String STORE = "store";

    private final PurchaseController.AddressType mAddressType;
    private final int mSectionCount;

    public AddressPickerView(final PurchaseActivity purchaseActivity, final PurchaseController.AddressType addressType,
            final int[] headers, final String[] addLinkStrings) {
        super(purchaseActivity, headers, addLinkStrings);
        mAddressType = addressType;
        mSectionCount = headers.length;
        onPurchaseUpdated(true);
    }

    public PurchaseController.AddressType getAddressType() {
        return mAddressType;
    }

    /**
     * The picker of the address type: billing addresses in one section; shipping addresses with a
     * second section of store (pick-up) addresses when the customer has one, which has no add link.
     */
    public static AddressPickerView createInstance(final PurchaseActivity purchaseActivity,
            final PurchaseController.AddressType addressType) {
        final android.content.res.Resources resources = purchaseActivity.getResources();
        if (addressType == PurchaseController.AddressType.BILLING) {
            return new AddressPickerView(purchaseActivity, addressType, new int[] { 0 },
                    new String[] { resources.getString(R.string.opl_address_picker_add_billing) });
        } else if (containAddressType(purchaseActivity, STORE)) {
            return new AddressPickerView(purchaseActivity, addressType,
                    new int[] { R.string.opl_address_picker_choose_shipping_header, R.string.opl_address_picker_choose_cvsd_header },
                    new String[] { resources.getString(R.string.opl_address_picker_add_shipping), null });
        }
        return new AddressPickerView(purchaseActivity, addressType, new int[] { 0 },
                new String[] { resources.getString(R.string.opl_address_picker_add_shipping) });
    }

    /** Whether the customer has an address of the type (e.g. "store"). */
    public static boolean containAddressType(final PurchaseActivity purchaseActivity, final String type) {
        for (Address address : addresses(purchaseActivity)) {
            if (type.equals(address.getType())) {
                return true;
            }
        }
        return false;
    }

    private static List<Address> addresses(final PurchaseActivity purchaseActivity) {
        final PurchaseController controller = purchaseActivity.getPurchaseController();
        final List<Address> addresses = new ArrayList<Address>();
        if (controller.purchase != null && controller.purchase.getAddress() != null) {
            for (Object address : controller.purchase.getAddress()) {
                addresses.add((Address) address);
            }
        }
        return addresses;
    }

    /** Shows a view of this step (e.g. the new address form) on top of it. */
    protected void pushView(final View view) {
        purchaseActivity.pushView(view);
    }

    @Override
    protected void onItemClick(final Address address, final boolean reselected) {
        final PurchaseController controller = purchaseActivity.getPurchaseController();
        if (!controller.hasServiceCallRunning()) {
            if (reselected) {
                purchaseActivity.popView();
            } else {
                controller.setAddress(address, mAddressType, purchaseActivity);
            }
        }
    }

    @Override
    protected CharSequence formatItem(final Address address) {
        return AddressFormat.formatAddress(address, AddressFormat.MULTI_LINE);
    }

    @Override
    public CharSequence getTitle() {
        return getContext().getString(mAddressType == PurchaseController.AddressType.BILLING
                ? R.string.opl_select_add_billing_address : R.string.opl_select_add_shipping_address);
    }

    /** Lists the addresses again, with the purchase's one chosen; the step may always go on. */
    @Override
    public boolean onPurchaseUpdated(final boolean isActiveScreen) {
        final PurchaseController controller = purchaseActivity.getPurchaseController();
        final Address selected = controller.getAddress(mAddressType);
        final String error = isActiveScreen ? controller.getErrorMessage() : null;
        if (mSectionCount > 1) {
            final List<Address> own = new ArrayList<Address>();
            final List<Address> stores = new ArrayList<Address>();
            for (Address address : addresses(purchaseActivity)) {
                (STORE.equals(address.getType()) ? stores : own).add(address);
            }
            update(own, selected, error, 0);
            update(stores, selected, null, 1);
        } else {
            update(addresses(purchaseActivity), selected, error);
        }
        return true;
    }
}
