/*
 * Builds the list of visible device contacts, each as a ContactData holding a VCard.
 * loadInBackground first reads every group title and every contact's starred flag into in-memory
 * maps keyed by row id. It then walks the contact data rows, which arrive sorted so that all rows
 * of one contact are adjacent, and groups them by contact id. The mime type of each row picks the
 * vCard property to add. Phone and email rows also go into the ContactData's own lists. A contact
 * is finished when the id changes, and the last one is finished after the loop.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import ezvcard.VCard;
import ezvcard.VCardDataType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImppType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Anniversary;
import ezvcard.property.Birthday;
import ezvcard.property.Impp;
import ezvcard.property.Nickname;
import ezvcard.property.Organization;
import ezvcard.property.RawProperty;
import ezvcard.property.Related;
import ezvcard.property.StructuredName;

import java.util.ArrayList;
import java.util.List;

/**
 * Async task loader that loops over the contacts database and fetches the visible contacts.
 * This task also converts the data from the contacts database into the {@link VCard} format.
 */
public class ContactAsyncTaskLoader extends AsyncTaskLoader<List<ContactData>> {
    private static final String TAG = ContactAsyncTaskLoader.class.getSimpleName();

    /**
     * Non-standard vCard property names, using the x- prefix that vCard keeps for extensions; they
     * hold group titles, job descriptions and the starred flag.
     */
    private static final String X_CONTACT_GROUP = "x-contact-group";
    private static final String X_JOB_DESCRIPTION = "x-job-description";
    private static final String X_STARRED = "x-starred";
    /**
     * Fallback label used whenever the platform returns an empty type or protocol label.
     */
    private static final String OTHER = "Other";
    /**
     * Handed to every ContactData built here, so its selections can report back to this adapter.
     */
    private final ContactDataAdapter adapter;

    public ContactAsyncTaskLoader(Context context, ContactDataAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start of the loader queries the contacts again from
        // scratch.
        forceLoad();
    }

    @Override
    public List<ContactData> loadInBackground() {
        List<ContactData> contactDataList = new ArrayList<ContactData>();
        // Both lookup tables are filled before the main query, so each data row resolves its group
        // or starred flag with an in-memory get instead of another query.
        LongSparseArray<String> groupNames = getGroupNames();
        LongSparseArray<MetaData> metadataById = getMetaData();
        // Sorting by sort_key then contact_id keeps all rows of one contact together; the
        // id-change grouping below depends on this order.
        Cursor cursor = getContext().getContentResolver().query(ContactQueriesUtil.DATA_URI,
                ContactQueriesUtil.DATA_PROJECTION, "in_visible_group=1",
                ContactQueriesUtil.DATA_SELECTION_ARGS, "sort_key, contact_id");

        // These variables carry the open contact from one row to the next. contactData stays null
        // until the first row is read.
        String contactId = null;
        String lastContactId = null;
        String displayName = null;

        ContactData contactData = null;
        VCard vCard = null;

        // Column positions below follow ContactQueriesUtil.DATA_PROJECTION.
        while (cursor.moveToNext()) {
            try {
                // Column 11 is the contact id. It is compared as a string with the id of the open
                // contact.
                contactId = cursor.getString(11);
                
                // If there is no current ContactData object then use this row to create one.
                if (contactData == null) {
                    // First row: opens the first contact. Its display name comes from column 12
                    // and its starred flag from the metadata map.
                    lastContactId = contactId;
                    displayName = cursor.getString(12);
                    contactData = new ContactData(lastContactId, adapter);
                    vCard = new VCard();
                    vCard.setFormattedName(displayName);
                    setMetaData(vCard, metadataById.get(Long.valueOf(contactId)));

                } else if (!contactId.equals(lastContactId)) {
                    // If the id has changed then the current ContactData object is complete, close it out
                    if (vCard.getStructuredNames().isEmpty() && vCard.getFormattedNames().isEmpty()) {
                        vCard.setFormattedName(displayName);
                    }

                    // The id changed, so the previous contact is complete. Its card is attached
                    // and it is added to the result before the new contact is opened.
                    contactData.setVCard(vCard);
                    contactDataList.add(contactData);

                    displayName = cursor.getString(12);
                    lastContactId = contactId;
                    contactData = new ContactData(lastContactId, adapter);
                    vCard = new VCard();
                    vCard.setFormattedName(displayName);
                    setMetaData(vCard, metadataById.get(Long.valueOf(contactId)));
                }

                // ASSERT: vCard is not null at this point.

                String mimeType = cursor.getString(0);
                // These generic columns mean different things per mime type. Column 2 is the type
                // code for phones but the given name for a StructuredName row.
                String data = cursor.getString(1);
                int type = cursor.getInt(2);
                String label = cursor.getString(3);

                if (mimeType.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    CharSequence typeLabel = CommonDataKinds.Phone.getTypeLabel(getContext().getResources(),
                            type, label);
                    // For example, a type code with no label resolves to an empty label here, and
                    // the number is stored under "Other".
                    String typeLabelString = TextUtils.isEmpty(typeLabel) ? OTHER : typeLabel.toString();

                    // ContactData drops a number whose data is already listed, even with a
                    // different label, while the vCard gets every row.
                    contactData.addPhoneNumber(data, typeLabelString);
                    vCard.addTelephoneNumber(data, TelephoneType.get(typeLabelString));

                } else if (mimeType.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                    CharSequence typeLabel = CommonDataKinds.Email.getTypeLabel(getContext().getResources(),
                            type, label);
                    String typeLabelString = TextUtils.isEmpty(typeLabel) ? OTHER : typeLabel.toString();

                    contactData.addEmailAddress(data, typeLabelString);
                    vCard.addEmail(data, EmailType.get(typeLabelString));

                } else if (mimeType.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                    StructuredName name = new StructuredName();
                    // For name rows, columns 2 to 6 hold the name parts, in the order given,
                    // family, prefix, additional, suffix, as read here.
                    name.setGiven(cursor.getString(2));
                    name.addAdditional(cursor.getString(5));
                    name.setFamily(cursor.getString(3));
                    name.addPrefix(cursor.getString(4));
                    name.addSuffix(cursor.getString(6));

                    // setStructuredName replaces any earlier name, so with several name rows only
                    // the last one is kept on the card.
                    vCard.setStructuredName(name);

                } else if (mimeType.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                    String nickname = cursor.getString(1);
                    // An empty nickname adds no property.
                    if (!TextUtils.isEmpty(nickname)) {
                        Nickname nickName = new Nickname();
                        nickName.addValue(nickname);
                        vCard.addNickname(nickName);
                    }

                } else if (mimeType.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                    CharSequence typeLabel = CommonDataKinds.StructuredPostal.getTypeLabel(getContext()
                            .getResources(), type, label);
                    String typeLabelString = TextUtils.isEmpty(typeLabel) ? OTHER : typeLabel.toString();
                    // Postal rows put the street in column 4, the PO box in 5, and the city,
                    // region, postal code and country in 7 to 10.
                    String street = cursor.getString(4);
                    String city = cursor.getString(7);
                    String state = cursor.getString(8);
                    String zip = cursor.getString(9);
                    String country = cursor.getString(10);
                    String poBox = cursor.getString(5);

                    Address address = new Address();
                    address.setStreetAddress(street);
                    address.setLocality(city);
                    address.setRegion(state);
                    address.setPostalCode(zip);
                    address.setCountry(country);
                    address.setPoBox(poBox);
                    address.setLabel(typeLabelString);
                    vCard.addAddress(address);

                } else if (mimeType.equals(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)) {
                    // A standard relation type becomes a fixed upper-case word, and otherwise the
                    // row's own label is used. If that is empty, nothing is added.
                    String typeString = getRelationString(type, label);
                    if (!TextUtils.isEmpty(typeString)) {
                        Related related = new Related();
                        related.setText(typeString);
                        vCard.addRelated(related);
                    }

                } else if (mimeType.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                    if (!TextUtils.isEmpty(data)) {
                        // Only anniversary and birthday events are kept. Other event types are
                        // ignored, and a later row of the same kind replaces the earlier date.
                        if (type == CommonDataKinds.Event.TYPE_ANNIVERSARY) {
                            vCard.setAnniversary(new Anniversary(data));
                        } else if (type == CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            vCard.setBirthday(new Birthday(data));
                        }
                    }

                } else if (mimeType.equals(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {
                    // Column 1 holds the group's row id. An id missing from the map gives no name,
                    // so no group property is added.
                    String groupName = groupNames.get(cursor.getLong(1));
                    if (!TextUtils.isEmpty(groupName)) {
                        vCard.addProperty(new RawProperty(X_CONTACT_GROUP, groupName, VCardDataType.TEXT));
                    }

                } else if (mimeType.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
                    int protocol = cursor.getInt(5);
                    String customProtocol = cursor.getString(6);
                    CharSequence protocolLabel = CommonDataKinds.Im.getProtocolLabel(
                            Resources.getSystem(), protocol, customProtocol);
                    String protocolLabelString = TextUtils.isEmpty(protocolLabel) ? OTHER : protocolLabel
                            .toString();
                    String imppValue = cursor.getString(1);
                    String imppType = cursor.getString(2);

                    Impp impp = new Impp(protocolLabelString, imppValue);
                    // An empty IM type in column 2 falls back to "Other".
                    impp.addType(ImppType.get(TextUtils.isEmpty(imppType) ? OTHER : imppType));
                    vCard.addImpp(impp);

                } else if (mimeType.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                    Organization organization = new Organization();

                    // The organization values are added in order from columns 1, 5 and 9. The
                    // title comes from column 4 and the job description from column 6.
                    organization.addValue(cursor.getString(1));
                    organization.addValue(cursor.getString(5));
                    organization.addValue(cursor.getString(9));

                    vCard.addProperty(new RawProperty(X_JOB_DESCRIPTION, cursor
                            .getString(6), VCardDataType.TEXT));

                    vCard.addTitle(cursor.getString(4));

                    vCard.addOrganization(organization);
                }

            } catch (Exception e) {
                // A failing row is logged and skipped. The open contact stays open, so later rows
                // with the same id still join it.
                Log.e(TAG, "Exception parsing contact.", e);
            }
        }

        // The last contact is still open after the loop, so add it to the list
        if (contactData != null) {
            // The loop has no final id change, so the last open contact is added here. With no
            // rows, contactData stays null and the list is empty.
            contactData.setVCard(vCard);
            contactDataList.add(contactData);
        }

        cursor.close();

        return contactDataList;
    }

    private void setMetaData(VCard vCard, MetaData metaData) {
        // Only starred contacts get the x-starred property, with the text "true" typed as BOOLEAN.
        // An unstarred contact gets nothing.
        if (metaData.isStarred()) {
            vCard.addProperty(new RawProperty(X_STARRED, String.valueOf(metaData.isStarred()),
                    VCardDataType.BOOLEAN));
        }
    }

    /**
     * Maps each standard relation type code to a fixed name. Any other code, such as a custom
     * type, falls through and returns the label argument unchanged.
     */
    private String getRelationString(int type, String label) {
        switch (type) {
        case CommonDataKinds.Relation.TYPE_ASSISTANT:
            label = "ASSISTANT";
            break;
        case CommonDataKinds.Relation.TYPE_BROTHER:
            label = "BROTHER";
            break;
        case CommonDataKinds.Relation.TYPE_CHILD:
            label = "CHILD";
            break;
        case CommonDataKinds.Relation.TYPE_DOMESTIC_PARTNER:
            label = "DOMESTIC PARTNER";
            break;
        case CommonDataKinds.Relation.TYPE_FATHER:
            label = "FATHER";
            break;
        case CommonDataKinds.Relation.TYPE_FRIEND:
            label = "FRIEND";
            break;
        case CommonDataKinds.Relation.TYPE_MANAGER:
            label = "MANAGER";
            break;
        case CommonDataKinds.Relation.TYPE_MOTHER:
            label = "MOTHER";
            break;
        case CommonDataKinds.Relation.TYPE_PARENT:
            label = "PARENT";
            break;
        case CommonDataKinds.Relation.TYPE_PARTNER:
            label = "PARTNER";
            break;
        case CommonDataKinds.Relation.TYPE_RELATIVE:
            label = "RELATIVE";
            break;
        case CommonDataKinds.Relation.TYPE_REFERRED_BY:
            label = "REFERRED BY";
            break;
        case CommonDataKinds.Relation.TYPE_SISTER:
            label = "SISTER";
            break;
        case CommonDataKinds.Relation.TYPE_SPOUSE:
            label = "SPOUSE";
            break;
        }

        return label;
    }

    private LongSparseArray<String> getGroupNames() {
        LongSparseArray<String> groupNames = new LongSparseArray<String>();
        Cursor cursor = getContext().getContentResolver().query(ContactQueriesUtil.GROUP_URI,
                ContactQueriesUtil.GROUP_PROJECTION, null, null, null);

        // Column 0 is the group id and column 1 its title. A repeated id keeps the last title
        // read.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            groupNames.put(cursor.getLong(0), cursor.getString(1));
        }

        cursor.close();
        return groupNames;
    }

    private LongSparseArray<MetaData> getMetaData() {
        LongSparseArray<MetaData> metaData = new LongSparseArray<MetaData>();
        Cursor cursor = getContext().getContentResolver().query(ContactQueriesUtil.METADATA_URI,
                ContactQueriesUtil.METADATA_PROJECTION, null, null, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Column 3 holds the starred flag, where 1 means starred. The key is read from the
            // "_id" column by name and matches the contact ids looked up in loadInBackground.
            int starred = cursor.getInt(3);
            metaData.put(
                    cursor.getLong(cursor.getColumnIndex("_id")),
                    new MetaData(starred == 1 ? true : false));
        }

        cursor.close();
        return metaData;
    }

    /**
     * Holds a contact's starred flag between the metadata query and the point where each contact's
     * vCard is created.
     */
    private static class MetaData {
        private boolean starred;

        public MetaData(boolean isStarred) {
            this.starred = isStarred;
        }

        public boolean isStarred() {
            return starred;
        }
    }
}
