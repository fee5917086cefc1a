/*
 * Collects the URIs, projections, selection, sort order and column positions used to query contact
 * data rows, contact metadata and contact groups. Each index constant is a position in its
 * matching projection array, so the two must change together. Data rows use the generic DATA1 to
 * DATA10 columns, so the constants for names, addresses, messengers and organizations reuse the
 * same positions.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.util.ArrayList;

public final class ContactQueriesUtil {
    /**
     * DATA_PROJECTION puts MIMETYPE at 0 and DATA1 to DATA10 at 1 to 10, then the contact id at 11
     * and the display name at 12.
     */
    static final int CONTACT_ID_INDEX = 11;
    static final int CONTACT_DISPLAY_NAME_INDEX = 12;

    //data various entries
    static final int MIMETYPE_INDEX = 0;
    static final int CONTACT_NICKNAME_INDEX = 1;
    static final int CONTACT_NAME_FIRST_INDEX = 2;
    static final int CONTACT_NAME_LAST_INDEX = 3;
    static final int CONTACT_NAME_PREFIX_INDEX = 4;
    static final int CONTACT_NAME_MIDDLE_INDEX = 5;
    static final int CONTACT_NAME_SUFFIX_INDEX = 6;
    /**
     * Shares position 4 with CONTACT_NAME_PREFIX_INDEX; which meaning applies depends on the row's
     * MIME type, read at MIMETYPE_INDEX.
     */
    static final int CONTACT_ADDRESS_STREET_INDEX = 4;
    static final int CONTACT_ADDRESS_POBOX_LABEL = 5;
    static final int CONTACT_ADDRESS_CITY_INDEX = 7;
    static final int CONTACT_ADDRESS_REGION_INDEX = 8;
    static final int CONTACT_ADDRESS_ZIPCODE_INDEX = 9;
    static final int CONTACT_ADDRESS_COUNTRY_INDEX = 10;
    static final int INSTANT_MESSENGER_DATA = 1;
    static final int INSTANT_MESSENGER_TYPE = 2;
    static final int INSTANT_MESSENGER_PROTOCOL = 5;
    static final int INSTANT_MESSENGER_CUSTOMER_PROTOCOL = 6;
    static final int CONTACT_ORGANIZATION_COMPANY = 1;
    static final int CONTACT_ORGANIZATION_TITLE = 4;
    static final int CONTACT_ORGANIZATION_DEPARTMENT = 5;
    static final int CONTACT_ORGANIZATION_JOB_DESCRIPTION = 6;
    static final int CONTACT_ORGANIZATION_OFFICE_LOCATION = 9;

    static final int DATA1_INDEX = 1;
    static final int DATA2_INDEX = 2;
    static final int DATA3_INDEX = 3;
    static final int DATA4_INDEX = 4;
    static final int DATA5_INDEX = 5;
    static final int DATA6_INDEX = 6;
    static final int DATA7_INDEX = 7;
    static final int DATA8_INDEX = 8;
    static final int DATA9_INDEX = 9;
    static final int DATA10_INDEX = 10;

    //general columns used to display contacts in select mode
    static final String[] DATA_PROJECTION;

    /**
     * Keeps only rows in visible groups. The selection has no placeholders, so DATA_SELECTION_ARGS
     * is null.
     */
    static final String DATA_SELECTION = ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP
            + "=1";
    static final String DATA_ORDER = "sort_key";
    static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
    static final String[]  DATA_SELECTION_ARGS = null;

    static {
        ArrayList<String> projectionList =  new ArrayList<String>();
        projectionList.add(ContactsContract.Data.MIMETYPE);
        projectionList.add(ContactsContract.Data.DATA1);
        projectionList.add(ContactsContract.Data.DATA2);
        projectionList.add(ContactsContract.Data.DATA3);
        projectionList.add(ContactsContract.Data.DATA4);
        projectionList.add(ContactsContract.Data.DATA5);
        projectionList.add(ContactsContract.Data.DATA6);
        projectionList.add(ContactsContract.Data.DATA7);
        projectionList.add(ContactsContract.Data.DATA8);
        projectionList.add(ContactsContract.Data.DATA9);
        projectionList.add(ContactsContract.Data.DATA10);
        projectionList.add(ContactsContract.Data.CONTACT_ID);
        projectionList.add(ContactsContract.Data.DISPLAY_NAME);
        projectionList.add(ContactsContract.Data.IN_VISIBLE_GROUP);
        //the sort key column is only available from API 11 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            projectionList.add(DATA_ORDER);
        } else {
            projectionList.add(ContactsContract.Data.DISPLAY_NAME);
        }
        DATA_PROJECTION = projectionList.toArray(new String[projectionList.size()]);
    }

    //contact metadata columns
    static final int TIMES_CONTACTED_INDEX = 1;
    static final int LAST_TIME_CONTACTED_INDEX = 2;
    static final int STARRED_INDEX = 3;

    /**
     * Text, type and label sit at positions 1 to 3, the same places as DATA1 to DATA3 in
     * DATA_PROJECTION.
     */
    static final int CONTACT_DATA_TEXT_INDEX = 1;
    static final int CONTACT_DATA_TYPE_INDEX = 2;
    static final int CONTACT_DATA_LABEL_INDEX = 3;

    static final Uri METADATA_URI = ContactsContract.Contacts.CONTENT_URI;
    static final String[] METADATA_PROJECTION = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.TIMES_CONTACTED,
            ContactsContract.Contacts.LAST_TIME_CONTACTED,
            ContactsContract.Contacts.STARRED
    };

    //contact group columns
    static final int GROUP_ID_INDEX = 0;
    /**
     * Positions in GROUP_PROJECTION: the id is at 0 and the title at 1.
     */
    static final int GROUP_TITLE_INDEX = 1;

    static final Uri GROUP_URI = ContactsContract.Groups.CONTENT_URI;
    static final String[] GROUP_PROJECTION = new String[] {
            ContactsContract.Groups._ID,
            ContactsContract.Groups.TITLE
    };

    //prevent instantiation
    private ContactQueriesUtil() {}
}
