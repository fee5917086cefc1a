/*
 * Backs the contact list with a filterable, letter-indexed adapter that also tracks which contacts
 * the user has selected. Every contact added goes into both the adapter's own items and fullData.
 * The filter searches fullData, keeps the matches in displayedData and republishes them into the
 * adapter, and the section index is then rebuilt from displayedData. Selection changes update the
 * owning fragment's send button and notify the optional listener. Rows are built by
 * ContactSelectorViewController, and their photos are filled in by ContactImageLoader.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.paidreferrals.contactselector.metrics.ReferralsMetricsLogger;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.android.WindowshopBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * {@link android.widget.Adapter} for contact data objects used by the ContactSelectorFragment.
 */
public class ContactDataAdapter extends ArrayAdapter<ContactData> implements SectionIndexer {
    /**
     * Tag values set on contact method views; ContactMethodPanelClickListener compares a view's
     * tag with PHONE_TAG to tell phone entries from the rest.
     */
    public static final String EMAIL_TAG = "emailTag";
    public static final String PHONE_TAG = "phoneTag";
    private ContactSelectorFragment contactSelectorFragment;

    public ContactSelectorFragment getFragment() {
        return contactSelectorFragment;
    }

    /**
     * Every contact ever added, in insertion order; the filter always searches this list and never
     * a filtered one.
     */
    private List<ContactData> fullData;
    /**
     * Starts as the very same list object as fullData and is replaced by each filter result; the
     * section index is built from it.
     */
    private List<ContactData> displayedData;
    private Filter filter;
    private boolean filterFocused = false;
    /**
     * Set by the first non-empty search so that the search metric is logged once, until
     * endIncompleteSession clears it.
     */
    private boolean hasSearchedThisSession = false;
    /**
     * Last non-empty search text, or empty after the filter is cleared; it is passed to each row's
     * view builder.
     */
    private String filterString = "";

    private HashSet<ContactData> selectedContacts;
    private SelectionListener selectionListener;

    //for indexing
    private HashMap<Character, Integer> alphaIndexer;
    /**
     * alphaIndexer maps each upper-cased first letter to the position of its first contact in
     * displayedData; sectionsList keeps those letters in order of first appearance, and a letter's
     * index in it is its section number.
     */
    private ArrayList<Character> sectionsList;

    private ContactImageLoader imageLoader;

    public ContactDataAdapter(ContactSelectorFragment fragment, SelectionListener listener) {
        // Resource id 0 is passed because getView builds each row itself instead of letting the
        // adapter inflate a layout.
        super(AndroidPlatform.getInstance().getApplicationContext(), 0);
        this.contactSelectorFragment = fragment;
        this.selectionListener = listener;
        // The fragment must already be attached to an activity of the cast type, or this throws
        // ClassCastException.
        imageLoader = new ContactImageLoader((WindowshopBaseActivity) fragment.getActivity());
        fullData = new ArrayList<ContactData>();
        displayedData = fullData;
        alphaIndexer = new HashMap<Character, Integer>();
        sectionsList = new ArrayList<Character>();
        selectedContacts = new HashSet<ContactData>();
    }

    /**
     * Rebuilds the letter index in one pass over displayedData, and every display name must be
     * non-empty because charAt(0) throws otherwise. For names Ann, Bob, bea in that order the
     * index becomes A at 0 and B at 1; bea adds nothing because B is already present.
     */
    public void setUpSectionIndexer() {
        alphaIndexer.clear();
        sectionsList.clear();
        for (int i = 0; i < displayedData.size(); i++) {
            Character ch = displayedData.get(i).getDisplayName().toUpperCase().charAt(0);
            if (!alphaIndexer.containsKey(ch)) {
                alphaIndexer.put(ch, i);
                sectionsList.add(ch);
            }
        }
    }


    /**
     * Keeps fullData in step with the adapter's own items so later searches see every added
     * contact.
     */
    @Override
    public void add(ContactData object) {
        super.add(object);
        fullData.add(object);
    }

    @Override
    public View getView(int position, View recycledContactPanel, ViewGroup parent) {
        // getItem reads the adapter's current items, so position refers to the filtered list.
        ContactData contactData = getItem(position);
        View contactPanelView = ContactSelectorViewController.getView(recycledContactPanel,
                contactData, filterString, parent);
        //image loading part, to overwrite contactPanelView's default contact_image
        ImageView contactImage = (ImageView) contactPanelView.findViewById(R.id.contact_image);
        // A cached photo is set at once; otherwise a placeholder is shown and the photo is set
        // later if this row still owns the request. A null photo URL leaves the view as built.
        imageLoader.loadImage(contactData.getPhotoUrl(), contactImage);
        return contactPanelView;
    }

    /**
     * Adding a contact that is already in the set leaves the set unchanged but still shows the
     * button and notifies the listener.
     */
    public void addSelectedContact(ContactData contactInfo) {
        selectedContacts.add(contactInfo);
        contactSelectorFragment.showSendInvitationsButton();
        if (selectionListener != null) {
            selectionListener.onSelectionUpdated(this);
        }
    }

    public void removeSelectedContact(ContactData contactToRemove) {
        selectedContacts.remove(contactToRemove);
        contactSelectorFragment.hideSendInvitationsButton();
        if (selectionListener != null) {
            selectionListener.onSelectionUpdated(this);
        }
    }

    public int getSelectedCount() {
        return selectedContacts.size();
    }

    /**
     * Sums the chosen phone numbers and emails over all selected contacts into a two-element array
     * with phones at 0 and emails at 1; two contacts with 1 phone and 2 emails each give {2, 4}.
     */
    public int[] getSelectionCounts() {
        int phoneCount = 0;
        int emailCount = 0;
        for (ContactData contactData : selectedContacts) {
            phoneCount += contactData.getSelectedPhoneNumberCount();
            emailCount += contactData.getSelectedEmailsCount();
        }
        return new int[] { phoneCount, emailCount };
    }

    /**
     * Returns the live set, so a caller that changes it changes the selection without the listener
     * being told.
     */
    public HashSet<ContactData> getSelectedContacts() {
        return selectedContacts;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so every search shares filterString and
        // displayedData.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (constraint != null && constraint.length() != 0) {
                        filterString = constraint.toString();
                        // Each space-separated term must occur somewhere in the display name,
                        // ignoring case: "jo sm" matches "John Smith" but not "John Doe".
                        String[] filteringTerms = filterString.split(" ");
                        List<ContactData> matchingValues = new ArrayList<ContactData>();
                        for (ContactData contactData : fullData) {
                            boolean matches = true;
                            for (String term : filteringTerms) {
                                if (!(contactData.getDisplayName().toLowerCase().contains(term.toLowerCase()))) {
                                    matches = false;
                                    break;
                                }
                            }
                            if (matches) {
                                matchingValues.add(contactData);
                            }
                        }
                        results.values = matchingValues;
                        results.count = matchingValues.size();
                        if (!hasSearchedThisSession) {
                            hasSearchedThisSession = true;
                            ReferralsMetricsLogger.getInstance().logUsedContactSearch();
                        }
                    } else {
                        // A null or empty query resets the result to the full list and clears the
                        // search text.
                        filterString = "";
                        results.values = fullData;
                        results.count = fullData.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // On the reset path this makes displayedData the fullData list itself again.
                    displayedData = (ArrayList<ContactData>) results.values;
                    // With matches, the items are replaced by the results, the index is rebuilt
                    // and the list is shown; with none, the list is emptied and hidden in favour
                    // of the no-results text. Both branches need the fragment's view to exist.
                    if (results.count > 0) {
                        clear();
                        addAll(displayedData);
                        notifyDataSetChanged();
                        setUpSectionIndexer();
                        contactSelectorFragment.getView().findViewById(R.id.contact_panels_list).setVisibility(View.VISIBLE);
                        contactSelectorFragment.getView().findViewById(R.id.contact_selector_no_results_text).setVisibility(View.GONE);
                    } else {
                        contactSelectorFragment.getView().findViewById(R.id.contact_panels_list).setVisibility(View.GONE);
                        contactSelectorFragment.getView().findViewById(R.id.contact_selector_no_results_text).setVisibility(View.VISIBLE);
                        clear();
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return filter;
    }


    @Override
    public Object[] getSections() {
        return sectionsList.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be below the number of sections, otherwise sectionsList.get throws.
        return alphaIndexer.get(sectionsList.get(sectionIndex));
    }

    @Override
    public int getSectionForPosition(int pos) {
        // Walks the sections from the last one down and returns the first whose start is at or
        // before pos; with A at 0, B at 1 and C at 5, position 3 gives section 1. Anything before
        // the second section's start falls through to section 0.
        for (int i = sectionsList.size()-1 ; i > 0 ; i--) {
            if (pos >= alphaIndexer.get(sectionsList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Pausing makes photo tasks wait before they query for the image; resuming wakes them.
     */
    public void setPauseImageLoader(boolean paused) {
        imageLoader.setPauseWork(paused);
    }

    public String getFilterString() {
        return filterString;
    }

    /**
     * Only stored here, for callers to read back through getFilterFocused.
     */
    public void setFilterFocused(boolean filterFocused) {
        this.filterFocused = filterFocused;
    }

    public boolean getFilterFocused() {
        return filterFocused;
    }

    /**
     * Re-arms the once-per-session search metric.
     */
    public void endIncompleteSession() {
        hasSearchedThisSession = false;
    }

    /**
     * Interface for clients who wish to get updates when the selection is updated.
     */
    public interface SelectionListener {
        /**
         * Called each time a contact is added to or removed from the selection.
         * @param adapter this instance of the ContactDataAdapter
         */
        void onSelectionUpdated(ContactDataAdapter adapter);
    }
}
