package com.amazon.mShop.paidreferrals.contactselector;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amazon.mShop.paidreferrals.R;

/**
 * Builds and updates the rows of the contact selector. A row ({@code R.layout.contact_panel}) shows the contact's
 * photo and name, and under it the contact's phone numbers and e-mail addresses ({@code R.layout.contact_method_panel}
 * each): all of them while the contact is open, else the selected ones. Tapping the name opens or closes the contact,
 * or selects its only number or address; tapping a number or address selects or deselects it.
 */
final class ContactSelectorViewController {

    private ContactSelectorViewController() {
    }

    static View getView(View recycledContactPanel, final ContactData contactData, String filterString,
                        ViewGroup parent) {
        final View contactPanel = recycledContactPanel != null ? recycledContactPanel
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_panel, parent, false);
        ((TextView) contactPanel.findViewById(R.id.contact_name)).setText(contactData.getDisplayName());
        ((android.widget.ImageView) contactPanel.findViewById(R.id.contact_image))
                .setImageResource(R.drawable.ic_contact_picture);
        contactPanel.findViewById(R.id.contact_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactData.getContactMethodInfo().size() == 1) {
                    contactData.autoSelectContactInfo();
                } else {
                    contactData.toggleContactOpenState();
                }
                initializeInfoPanelViews(contactPanel, contactData);
                setContactPanelViewProperties(contactPanel, contactData);
            }
        });
        initializeInfoPanelViews(contactPanel, contactData);
        setContactPanelViewProperties(contactPanel, contactData);
        return contactPanel;
    }

    /**
     * Rebuilds the rows of the contact's numbers and addresses that the panel shows.
     */
    static void initializeInfoPanelViews(View contactPanel, ContactData contactData) {
        final ViewGroup methods = (ViewGroup) contactPanel.findViewById(R.id.contact_methods);
        methods.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(contactPanel.getContext());
        for (ContactData.ContactMethod method : contactData.getContactMethodInfo()) {
            if (!contactData.isContactOpen() && !contactData.isSelected(method.getData())) {
                continue;
            }
            final View methodPanel = inflater.inflate(R.layout.contact_method_panel, methods, false);
            ((TextView) methodPanel.findViewById(R.id.contact_method_data)).setText(method.getData());
            ((TextView) methodPanel.findViewById(R.id.contact_method_label)).setText(method.getLabel());
            methodPanel.setTag(contactData.isPhoneNumber(method.getData())
                    ? ContactDataAdapter.PHONE_TAG : ContactDataAdapter.EMAIL_TAG);
            methodPanel.setOnClickListener(new ContactMethodPanelClickListener(contactData));
            methods.addView(methodPanel);
        }
    }

    /**
     * Shows which numbers and addresses are selected, and hides the list when the contact has none to show.
     */
    static void setContactPanelViewProperties(View contactPanel, ContactData contactData) {
        final ViewGroup methods = (ViewGroup) contactPanel.findViewById(R.id.contact_methods);
        for (int i = 0; i < methods.getChildCount(); i++) {
            final View methodPanel = methods.getChildAt(i);
            final String data = ((TextView) methodPanel.findViewById(R.id.contact_method_data)).getText().toString();
            ((CheckBox) methodPanel.findViewById(R.id.contact_method_check)).setChecked(contactData.isSelected(data));
        }
        contactPanel.findViewById(R.id.contact_info_panel)
                .setVisibility(contactData.hasVisibleChildren() ? View.VISIBLE : View.GONE);
    }

    /** Tells the customer why a selection was refused. */
    static void launchDialog(Fragment fragment, String title, String message) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
