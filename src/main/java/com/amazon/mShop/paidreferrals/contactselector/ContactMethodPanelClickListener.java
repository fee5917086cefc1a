/*
 * Handles a tap on one contact method row inside a contact panel. Depending on the contact's open
 * state, its selection count and its number of methods, the tap opens the panel, closes it with
 * the selections cleared, or toggles the tapped entry; the panel is then refreshed.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.paidreferrals.R;

/**
 * {@link android.view.View.OnClickListener} implementation used for {@link android.view.View}s
 * containing specific contact method data inside a contact panel.
 */
public class ContactMethodPanelClickListener implements View.OnClickListener {
    private ContactData data;

    public ContactMethodPanelClickListener(ContactData data) {
        this.data = data;
    }

    @Override
    public void onClick(View contactMethodPanelView) {
        // The contact panel must sit exactly three parents above the tapped row in the layout.
        View contactPanelView = (View) contactMethodPanelView.getParent().getParent().getParent();
        // A closed contact with one selection and two methods opens; an open contact whose only
        // method is selected has that selection cleared and closes.
        if (!data.isContactOpen() && data.getSelectedCount() > 0
                && data.getContactMethodInfo().size() > 1) {
            data.toggleContactOpenState();
            ContactSelectorViewController.initializeInfoPanelViews(contactPanelView, data);
        } else if (data.isContactOpen() && data.getSelectedCount() == 1
            && data.getContactMethodInfo().size() == 1) {
            data.clearSelections();
            data.toggleContactOpenState();
            ContactSelectorViewController.initializeInfoPanelViews(contactPanelView, data);
        } else {
            // True when the row is tagged as a phone entry; the row's shown text names the value
            // to toggle.
            boolean emailOrPhone = ContactDataAdapter.PHONE_TAG.equals(contactMethodPanelView
                    .getTag());
            TextView text = (TextView) contactMethodPanelView
                    .findViewById(R.id.contact_method_data);

            data.toggleSelected(text.getText().toString(), emailOrPhone);
        }

        ContactSelectorViewController.setContactPanelViewProperties(contactPanelView, data);
    }
}
