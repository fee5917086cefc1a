/*
 * Builds the contact list, search filter and send button once the activity exists, all sharing one
 * ContactDataAdapter that the loader fills, the search field filters, the scroll listener
 * throttles and the selection callback reads. Each finished load replaces the adapter's contents
 * and switches between the list and the no-results text. Selection changes show or hide the send
 * panel. A tap on it logs the count, marks the session completed and swaps in ConfirmationFragment
 * on the back stack.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.paidreferrals.contactselector.metrics.ReferralsMetricsLogger;

import java.util.List;

/**
 * The contact selector: the phone's contacts (loaded by {@link ContactAsyncTaskLoader}), a search field that filters
 * them, and a send-invitations button that shows while contacts are selected and goes on to the
 * {@link ConfirmationFragment} with the selection.
 */
public class ContactSelectorFragment extends Fragment implements ContactDataAdapter.SelectionListener {

    /**
     * The id in this fragment's LoaderManager. After recreation, initLoader with the same id
     * reconnects to the existing loader and its last result instead of starting a new load.
     */
    public static final int CONTACT_LOADER_ID = 1;

    private ContactDataAdapter adapter;
    /**
     * Set only in showConfirmation and never cleared here, so once the customer went on it stays
     * true for this fragment instance.
     */
    private boolean selectorSessionCompleted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_selector_fragment, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment implements ContactDataAdapter.SelectionListener and is handed to the
        // adapter, so the adapter can report selection changes to onSelectionUpdated.
        adapter = new ContactDataAdapter(this, this);

        final ListView contactPanels = (ListView) getView().findViewById(R.id.contact_panels_list);
        contactPanels.setAdapter(adapter);
        contactPanels.setFastScrollEnabled(true);
        contactPanels.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Photos load only while the list rests or scrolls slowly.
                adapter.setPauseImageLoader(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
            }
        });

        final EditText search = (EditText) getView().findViewById(R.id.contact_selector_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters with the whole current text. Filter works asynchronously
                // and publishes its results on the UI thread.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                adapter.setFilterFocused(hasFocus);
            }
        });

        final Button sendInvites = (Button) getView().findViewById(R.id.send_invites_button);
        sendInvites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmation();
            }
        });
        // Hides the panel at start unless the new adapter already reports a selection.
        hideSendInvitationsButton();

        getLoaderManager().initLoader(CONTACT_LOADER_ID, null, new LoaderCallbacks<List<ContactData>>() {
            @Override
            public Loader<List<ContactData>> onCreateLoader(int id, Bundle args) {
                return new ContactAsyncTaskLoader(getActivity(), adapter);
            }

            @Override
            public void onLoadFinished(Loader<List<ContactData>> loader, List<ContactData> contacts) {
                // Clears first so a reload replaces the list rather than appending to it; a null
                // result leaves the list empty.
                adapter.clear();
                if (contacts != null) {
                    for (ContactData contact : contacts) {
                        adapter.add(contact);
                    }
                }
                // The section index is rebuilt only after every contact is added, so fast-scroll
                // sections match the new data.
                adapter.setUpSectionIndexer();
                adapter.notifyDataSetChanged();
                // Zero contacts after this load, from an empty or null result, hides the list and
                // shows the no-results text.
                final boolean empty = adapter.getCount() == 0;
                getView().findViewById(R.id.contact_panels_list).setVisibility(empty ? View.GONE : View.VISIBLE);
                getView().findViewById(R.id.contact_selector_no_results_text)
                        .setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLoaderReset(Loader<List<ContactData>> loader) {
            }
        });
    }

    @Override
    public void onSelectionUpdated(ContactDataAdapter contactDataAdapter) {
        // For example, selecting a first contact makes the count 1 and shows the panel;
        // deselecting it returns 0 and hides it.
        if (contactDataAdapter.getSelectedCount() > 0) {
            showSendInvitationsButton();
        } else {
            hideSendInvitationsButton();
        }
    }

    public void showSendInvitationsButton() {
        // getView is null before onCreateView and after onDestroyView, so calls arriving then
        // change nothing.
        if (getView() != null) {
            getView().findViewById(R.id.send_invites_panel).setVisibility(View.VISIBLE);
        }
    }

    /** Hides the button once no contact is selected any more. */
    public void hideSendInvitationsButton() {
        // A null adapter, before onActivityCreated, counts as no selection, so the panel can be
        // hidden before the adapter exists.
        if (getView() != null && (adapter == null || adapter.getSelectedCount() == 0)) {
            getView().findViewById(R.id.send_invites_panel).setVisibility(View.GONE);
        }
    }

    /** Whether the customer went on from the selector to the confirmation of the invitations. */
    public boolean isSelectorSessionCompleted() {
        return selectorSessionCompleted;
    }

    /** The customer left the selector without sending: the next visit is a new session. */
    public void endIncompleteSession() {
        // Does nothing before onActivityCreated has created the adapter.
        if (adapter != null) {
            adapter.endIncompleteSession();
        }
    }

    private void showConfirmation() {
        final int[] selections = adapter.getSelectionCounts();
        ReferralsMetricsLogger.getInstance().logNumContactsSelected(adapter.getSelectedCount());
        // Set before the transaction, so isSelectorSessionCompleted already reads true while the
        // confirmation shows.
        selectorSessionCompleted = true;
        final ConfirmationFragment confirmation = new ConfirmationFragment();
        confirmation.setContactData(adapter.getSelectedContacts(), selections);
        // Replaces the frame's content and adds it to the back stack, so Back returns to this
        // selector. commitAllowingStateLoss also commits after state was saved, but then the
        // change may be lost if the activity is restored.
        getFragmentManager().beginTransaction()
                .replace(R.id.contact_activity_frame, confirmation)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
