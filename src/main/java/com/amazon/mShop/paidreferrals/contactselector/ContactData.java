package com.amazon.mShop.paidreferrals.contactselector;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.platform.AndroidPlatform;

import ezvcard.VCard;

import java.util.LinkedList;
import java.util.List;

/**
 * Wraps up a {@link VCard} and contains the data used to present an individual
 * contact record. In addition there are two lists of {@link ContactMethod}
 * objects: a phoneNumbers list with all the phone numbers for the given
 * contact and an emailAddresses list with all of the known emails for that
 * contact. Each ContactMethod carries one label. There are also lists of
 * selectedPhoneNumbers and selectedEmails which are subsets of the
 * corresponding lists of all possible ContactMethod objects.
 */
public class ContactData {
    private static final String TAG = ContactData.class.getSimpleName();

    private static final String EMAIL_REGEX = ".+@.+\\..+";

    private final ContactDataAdapter adapter;
    private VCard vcard;
    private List<ContactMethod> phoneNumbers;
    private List<ContactMethod> emailAddresses;
    private List<ContactMethod> selectedPhoneNumbers;
    private List<ContactMethod> selectedEmails;

    /**
     * A new contact starts closed.
     */
    private boolean isContactOpen = false;

    private final String photoUrl;

    /**
     * Constructs a ContactData object for a given contact. Note that the
     * contactId passed in must be a valid number and the adapter should not be
     * null.
     */
    public ContactData(String id, ContactDataAdapter adapter) {
        this.adapter = adapter;

        phoneNumbers = new LinkedList<ContactMethod>();
        emailAddresses = new LinkedList<ContactMethod>();
        selectedPhoneNumbers = new LinkedList<ContactMethod>();
        selectedEmails = new LinkedList<ContactMethod>();

        // The id must parse as a long, or the constructor throws. For example, id "42" gives the
        // contact URI ending in "/contacts/42/photo".
        photoUrl = Uri.withAppendedPath(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)),
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString();
    }

    /**
     * Returns the VCard holding this contact's data.
     */
    public VCard getVCard() {
        return vcard;
    }

    public void setVCard(VCard vcard) {
        this.vcard = vcard;
    }

    /**
     * Adds a phone number / label pair to the phone number list, unless a
     * phone number with the same data is already present.
     */
    public void addPhoneNumber(String data, String typeLabelString) {
        ContactMethod newInfo = new ContactMethod(data, typeLabelString);

        // contains() compares only the number, so for a repeated number the first label wins.
        if (!phoneNumbers.contains(newInfo)) {
            phoneNumbers.add(new ContactMethod(data, typeLabelString));
        }
    }

    /**
     * Adds an email address / label pair to the email list, unless an email
     * address with the same data is already present.
     */
    public void addEmailAddress(String data, String typeLabelString) {
        ContactMethod newInfo = new ContactMethod(data, typeLabelString);

        // As with phones, a repeated address keeps the label it was first added with.
        if (!emailAddresses.contains(newInfo)) {
            emailAddresses.add(new ContactMethod(data, typeLabelString));
        }
    }

    /**
     * Returns the List of all possible telephone numbers for this contact
     */
    public List<ContactMethod> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Returns the List of all possible email addresses for this contact
     */
    public List<ContactMethod> getEmailAddresses() {
        return emailAddresses;
    }

    /**
     * Builds a new list on each call, with phones first and then emails. Phones need an explicit
     * opt-in, while emails appear unless they are hidden.
     */
    public List<ContactMethod> getContactMethodInfo() {
        List<ContactMethod> contactMethodInfo = new LinkedList<ContactMethod>();

        if (ReferralsConfigurationUtils.shouldShowPhones()) {
            contactMethodInfo.addAll(getPhoneNumbers());
        }

        if (!ReferralsConfigurationUtils.shouldHideEmails()) {
            contactMethodInfo.addAll(getEmailAddresses());
        }

        return contactMethodInfo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Convenience method for retrieving the display name from the underlying
     * {@link VCard} for this object.
     */
    public String getDisplayName() {
        String result;
        if ((vcard != null) && (vcard.getFormattedName() != null)) {
            result = vcard.getFormattedName().getValue();
        } else {
            // Falls back to an empty string when no vCard has been set or it has no formatted
            // name.
            Log.w(TAG, "Display name is null (this should not happen), using empty string.");
            result = "";
        }
        return result;
    }

    /**
     * Returns the total number of selected items, both phone numbers and email
     * addresses, rolled up from the two internal selection lists.
     */
    public int getSelectedCount() {
        return selectedPhoneNumbers.size() + selectedEmails.size();
    }

    public int getSelectedPhoneNumberCount() {
        return selectedPhoneNumbers.size();
    }

    public int getSelectedEmailsCount() {
        return selectedEmails.size();
    }

    public List<ContactMethod> getSelectedPhoneNumbers() {
        return selectedPhoneNumbers;
    }

    public List<ContactMethod> getSelectedEmails() {
        return selectedEmails;
    }

    /**
     * Flip the flag that indicates whether or not this contact data object is
     * open, and return the new state.
     */
    public boolean toggleContactOpenState() {
        isContactOpen = !isContactOpen;
        return isContactOpen;
    }

    /**
     * Indicates whether this contact has any children that should be visible:
     * either it is open or something in it is selected.
     */
    public boolean hasVisibleChildren() {
        // A closed contact stays expanded while any of its numbers or addresses is selected.
        return isContactOpen || (getSelectedCount() > 0);
    }

    public boolean isContactOpen() {
        return isContactOpen;
    }

    /**
     * Indicates whether the given phone number or email address is selected.
     */
    public boolean isSelected(String data) {
        // Both lists are checked, so a string selected as a phone also reports as selected when
        // asked as an email.
        return isPhoneSelected(data) || isEmailSelected(data);
    }

    /**
     * Indicates whether the given phone number is selected.
     */
    private boolean isPhoneSelected(String data) {
        for (ContactMethod selectedContactInfo : getSelectedPhoneNumbers()) {
            if (selectedContactInfo.getData().equals(data)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Selects the only phone, if phones are shown, when emails are hidden or absent. Otherwise it
     * selects the only email, if emails are not hidden, when phones are not shown or absent. For
     * example, one shown phone and no emails selects the phone,
     * while one phone and one visible email selects nothing. This goes through toggleSelected, so
     * limits and dialogs apply, and calling it again on an already selected item deselects it.
     */
    public void autoSelectContactInfo() {
        if (ReferralsConfigurationUtils.shouldShowPhones()
                && (ReferralsConfigurationUtils.shouldHideEmails() || emailAddresses.isEmpty())
                && (phoneNumbers.size() == 1)) {
            toggleSelected(phoneNumbers.get(0).getData(), true);
        } else if (!ReferralsConfigurationUtils.shouldShowPhones() || phoneNumbers.isEmpty()) {
            if ((emailAddresses.size() == 1) && !ReferralsConfigurationUtils.shouldHideEmails()) {
                toggleSelected(emailAddresses.get(0).getData(), false);
            }
        }
    }

    /**
     * Indicates whether the given email address is selected.
     */
    private boolean isEmailSelected(String email) {
        for (ContactMethod selectedContactInfo : getSelectedEmails()) {
            if (selectedContactInfo.getData().equals(email)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Toggles the given phone number or email address in the set of selected
     * info. Shows a dialog and leaves the selection unchanged when a limit is
     * reached or the email address is malformed. Returns true if the item was
     * newly selected.
     */
    public boolean toggleSelected(String data, boolean isPhone) {
        // Order matters. An already selected item is always removable. The total-contacts limit is
        // only checked when this contact has no selection yet and would become a newly selected
        // contact. Then the per-type limits and the email format apply. For example, with a
        // maximum of 3 contacts and 3 already selected, a contact holding one selection can still
        // add more, but an unselected one gets the dialog.
        boolean isChecked = false;

        Context context = AndroidPlatform.getInstance().getApplicationContext();

        if (isSelected(data)) {
            if (isPhone) {
                removeSelectedPhoneNumber(data);
            } else {
                removeSelectedEmail(data);
            }

            // The adapter lists this contact only while it has at least one selection, so it is
            // dropped when the count reaches zero.
            if (getSelectedCount() == 0) {
                adapter.removeSelectedContact(this);
            }

        } else if (getSelectedCount() == 0
                && adapter.getSelectedContacts().size() >= ReferralsConfigurationUtils
                        .getMaxTotalSelections()) {
            launchDialog(
                    context.getString(R.string.maximum_invites_dialog_title),
                    context.getString(R.string.maximum_invites_dialog_message));

        } else {
            if (isPhone) {
                if (selectedPhoneNumbers.size() >= ReferralsConfigurationUtils
                        .getMaxPhoneSelections()) {
                    launchDialog(
                            context.getString(R.string.maximum_phones_dialog_title),
                            context.getString(R.string.maximum_phones_dialog_message));
                    return isChecked;

                } else {
                    addSelectedPhoneNumber(data);
                }

            } else if (!data.matches(EMAIL_REGEX)) {
                launchDialog(
                        context.getString(R.string.malformed_email_dialog_title),
                        context.getString(R.string.malformed_email_dialog_message));
                return isChecked;

            } else if (selectedEmails.size() >= ReferralsConfigurationUtils.getMaxEmailSelections()) {
                launchDialog(
                        context.getString(R.string.maximum_emails_dialog_title),
                        context.getString(R.string.maximum_emails_dialog_message));
                return isChecked;

            } else {
                addSelectedEmail(data);
            }

            // A count of 1 means this is the contact's first selection, so it joins the adapter's
            // selected contacts exactly once.
            if (getSelectedCount() == 1) {
                adapter.addSelectedContact(this);
            }

            isChecked = true;
        }

        return isChecked;
    }

    /**
     * Clears all selected phone numbers and email addresses and removes this
     * contact from the adapter's selected contacts.
     */
    public void clearSelections() {
        selectedEmails.clear();
        selectedPhoneNumbers.clear();
        // The contact is removed from the adapter even if nothing was selected.
        adapter.removeSelectedContact(this);
    }

    public boolean isPhoneNumber(String data) {
        // Checks against all of this contact's numbers, not only the selected ones.
        return (getPhoneNumberFromString(data) != null);
    }

    private ContactMethod getSelectedPhoneNumberFromString(String data) {
        ContactMethod contactMethod = null;
        for (ContactMethod selectedContactMethod : getSelectedPhoneNumbers()) {
            if (selectedContactMethod.getData().equals(data)) {
                contactMethod = selectedContactMethod;
                break;
            }
        }

        return contactMethod;
    }

    private ContactMethod getSelectedEmailFromString(String data) {
        ContactMethod contactMethod = null;
        for (ContactMethod selectedContactMethod : getSelectedEmails()) {
            if (selectedContactMethod.getData().equals(data)) {
                contactMethod = selectedContactMethod;
                break;
            }
        }

        return contactMethod;
    }

    private ContactMethod getPhoneNumberFromString(String data) {
        ContactMethod contactMethod = null;
        for (ContactMethod selectedContactMethod : getPhoneNumbers()) {
            if (selectedContactMethod.getData().equals(data)) {
                contactMethod = selectedContactMethod;
                break;
            }
        }

        return contactMethod;
    }

    private ContactMethod getEmailAddressFromString(String data) {
        ContactMethod contactMethod = null;
        for (ContactMethod selectedContactMethod : getEmailAddresses()) {
            if (selectedContactMethod.getData().equals(data)) {
                contactMethod = selectedContactMethod;
                break;
            }
        }

        return contactMethod;
    }

    /**
     * Add to the Selected list of phones
     */
    private ContactMethod addSelectedPhoneNumber(String data) {
        // Only numbers already known to this contact can be selected. Unknown data adds nothing
        // and returns null.
        ContactMethod contactMethod = getPhoneNumberFromString(data);
        if (contactMethod != null) {
            selectedPhoneNumbers.add(contactMethod);
        }

        return contactMethod;
    }

    /**
     * Add to Selected list of email addresses
     */
    private ContactMethod addSelectedEmail(String data) {
        // Only addresses already known to this contact can be selected. Unknown data adds nothing
        // and returns null.
        ContactMethod contactMethod = getEmailAddressFromString(data);
        if (contactMethod != null) {
            selectedEmails.add(contactMethod);
        }

        return contactMethod;
    }

    /**
     * remove from the Selected list of phones
     */
    private ContactMethod removeSelectedPhoneNumber(String data) {
        ContactMethod contactMethod = getSelectedPhoneNumberFromString(data);
        if (contactMethod != null) {
            selectedPhoneNumbers.remove(contactMethod);
        }

        return contactMethod;
    }

    /**
     * remove from Selected list of email addresses
     */
    private ContactMethod removeSelectedEmail(String data) {
        ContactMethod contactMethod = getSelectedEmailFromString(data);
        if (contactMethod != null) {
            selectedEmails.remove(contactMethod);
        }

        return contactMethod;
    }

    private void launchDialog(String title, String message) {
        ContactSelectorViewController.launchDialog(adapter.getFragment(), title, message);
    }

    /**
     * Simple class for wrapping up a data point (either a phone number or an
     * email address) together with its label. Two instances are equal when
     * their data is equal.
     */
    public static class ContactMethod {
        private String data;
        private String label;

        public ContactMethod(String data, String label) {
            this.data = data;
            this.label = label;
        }

        public String getData() {
            return data;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ContactMethod) {
                // Equality ignores the label, so a number or address stored with two labels counts
                // as one entry.
                return ((ContactMethod) o).getData().equals(getData());
            }
            return false;
        }
    }
}
