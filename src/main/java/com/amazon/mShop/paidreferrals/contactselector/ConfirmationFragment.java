/*
 * Shows the confirmation page of the contact selector, a sorted list of the chosen contacts, and
 * sends their invitations when the button is clicked. setContactData must run before
 * onActivityCreated, because that method iterates the contacts and showSendingEmailsScreen reads
 * the selections array. A click runs prepareToSendInvitations, which logs metrics and calls
 * sendInvitations. If there are e-mails, the e-mail loader's completion chains into
 * fetchSmsMessage when phones remain. If there are only phones, the SMS text is fetched directly.
 * Either way, sendTextMessages passes every selected number to the platform's SMS app in one
 * intent.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.paidreferrals.contactselector.ContactData.ContactMethod;
import com.amazon.mShop.paidreferrals.contactselector.metrics.ReferralsMetricsLogger;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.widget.progress.ProgressBarManager;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * This fragment is the confirmation page of the contact selector.
 * It displays the list of contacts among whom invitations will be sent.
 */
public class ConfirmationFragment extends Fragment {
    private static final String TAG = ConfirmationFragment.class.getSimpleName();

    /**
     * These ids tell the two loaders apart in this fragment's LoaderManager; initLoader with an id
     * already in use keeps that loader instead of creating a new one.
     */
    public static final int CONTACT_SEND_EMAIL_LOADER_ID = 2;
    public static final int CONTACT_FETCH_SMS_MESSAGE_LOADER_ID = 3;
    private static final int ANIMATION_DURATION_MILLIS = 250;

    /**
     * Contacts chosen on earlier pages, each of which may carry several selected e-mails and phone
     * numbers; stored by reference in setContactData, not copied.
     */
    private HashSet<ContactData> contacts;
    /**
     * Only index 1 is read here, as the count that picks the plural form of the sending-e-mails
     * text.
     */
    private int[] selections;

    /**
     * Kept across onActivityCreated calls so the sorted list is built once per fragment instance.
     */
    private ArrayAdapter<String> dataAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReferralsMetricsLogger.getInstance().logConfirmationPageHit();
    }

    /**
     * Must be called before the fragment's activity is created; a null contacts set would fail in
     * onActivityCreated.
     */
    public void setContactData(HashSet<ContactData> contacts, int[] selections) {
        this.contacts = contacts;
        this.selections = selections;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.confirmation_fragment, container, false);
    }

    /**
     * Called once the fragment's activity has been created and
     * associated with the fragment. Fills the sorted contact list and
     * wires up the send invitations button.
     *
     * @param savedInstanceState Saved instance state bundle from the top level
     *                           activity.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built only the first time; later calls reuse the already sorted adapter and just
        // reattach it to the list view.
        if (dataAdapter == null) {
            dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.confirmation_list_item);
            for (ContactData contact : contacts) {
                // Each row is a bullet plus the display name, so two contacts with the same name
                // give two identical rows.
                dataAdapter.add("\u2022 " + contact.getDisplayName());
            }

            final Collator collator = Collator.getInstance(LocaleManager.getInstance().getCurrent());
            // PRIMARY strength ignores case and accents, so "Émile" and "emile" compare equal and
            // "apple" sorts before "Banana", unlike plain String ordering.
            collator.setStrength(Collator.PRIMARY);

            dataAdapter.sort(new Comparator<String>() {
                public int compare(String lhs, String rhs) {
                    // Nulls sort first; the rows built above are never null, since each starts
                    // with the bullet prefix.
                    if (lhs == null && rhs == null) {
                        return 0;
                    } else if (lhs == null) {
                        return -1;
                    } else if (rhs == null) {
                        return 1;
                    } else {
                        return collator.compare(lhs, rhs);
                    }
                }
            });
        }

        final ListView contactPanelsListView = (ListView) getActivity().findViewById(R.id.confirm_contacts_list);
        contactPanelsListView.setAdapter(dataAdapter);

        final View sendInvitesButtonPanel = getActivity().findViewById(R.id.send_invites_panel);
        final Button sendInvitesButton = (Button) sendInvitesButtonPanel.findViewById(R.id.send_invites_button);

        sendInvitesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                prepareToSendInvitations();
            }
        });

        // The plural form follows the number of rows, i.e. contacts, not the number of addresses;
        // one contact with three selected numbers still picks the singular text.
        sendInvitesButton.setText(getResources().getQuantityText(R.plurals.send_invitations, dataAdapter.getCount()));
    }

    /**
     * Collects every selected method across all contacts, logs the counts, marks the flow
     * complete, then either closes the activity or starts sending.
     */
    public void prepareToSendInvitations() {
        // Gather the full list of selected e-mails and phone numbers of all contacts.
        final List<ContactMethod> selectedEmails = new LinkedList<ContactMethod>();
        final List<ContactMethod> selectedPhones = new LinkedList<ContactMethod>();
        for (final ContactData contact : contacts) {
            selectedEmails.addAll(contact.getSelectedEmails());
            selectedPhones.addAll(contact.getSelectedPhoneNumbers());
        }

        final ReferralsMetricsLogger metricsLogger = ReferralsMetricsLogger.getInstance();

        metricsLogger.logNumEmailsSelected(selectedEmails.size());
        metricsLogger.logNumPhonesSelected(selectedPhones.size());
        // Adds both kinds, so 2 e-mails and 3 phones log 5 invitations, while the contact count
        // below could be 2.
        metricsLogger.logNumInvitationsSelected(selectedEmails.size() + selectedPhones.size());
        metricsLogger.logNumContactsSelected(contacts.size());

        // Log the completion of the contact selector flow.
        metricsLogger.logCompleteContactSelectorSession();

        // Recorded before any sending starts, so the flow counts as completed even if the user
        // later leaves the SMS app without sending.
        ReferralsInterstitialUtils.setStateCompletedFlow();

        // With nothing selected the activity simply finishes, and no loader or overlay is started.
        if (selectedEmails.isEmpty() && selectedPhones.isEmpty()) {
            // Nothing to send, close the activity
            getActivity().finish();
        } else {
            sendInvitations(selectedEmails, selectedPhones);
        }
    }

    /**
     * E-mails go first. With e-mails, the overlay is shown and SMS is chained from the e-mail
     * loader's completion. With phones only, a progress bar covers fetching the SMS text.
     */
    private void sendInvitations(final List<ContactMethod> selectedEmails, final List<ContactMethod> selectedPhones) {
        if (selectedEmails.isEmpty()) {
            showProgressBar();
            fetchSmsMessage(selectedPhones);
        } else {
            showSendingEmailsScreen(true);
            sendEmailMessages(selectedEmails, selectedPhones);
        }
    }

    private void sendEmailMessages(final List<ContactMethod> selectedEmails, final List<ContactMethod> selectedPhones) {
        SendEmailsAsyncTaskLoader sendEmailsAsyncTaskLoader = (SendEmailsAsyncTaskLoader) getLoaderManager()
                .initLoader(CONTACT_SEND_EMAIL_LOADER_ID, null, new LoaderCallbacks<Boolean>() {
                    @Override
                    public Loader<Boolean> onCreateLoader(final int id, final Bundle args) {
                        // The loader gets only the e-mails; the phones stay captured by this
                        // callback for the next step.
                        return new SendEmailsAsyncTaskLoader(getActivity(), selectedEmails);
                    }

                    @Override
                    public void onLoaderReset(Loader<Boolean> loader) {
                        // no-op
                    }

                    @Override
                    public void onLoadFinished(final Loader<Boolean> loader, final Boolean result) {

                        // A failed e-mail send is logged, but the SMS step still runs afterwards.
                        if (!result) {
                            Log.e(TAG, "Send Invites failed.");
                            ReferralsMetricsLogger.getInstance().logSendEmailsFailed();
                        }

                        // With no phones left, the e-mail overlay stays up until the activity
                        // finishes here.
                        if (selectedPhones == null || selectedPhones.isEmpty()) {
                            // There were only e-mail addresses and all done. Log metrics, close the activity.
                            ReferralsMetricsLogger.getInstance().logCompleteContactSelectorSession();
                            getActivity().finish();
                        } else {
                            fetchSmsMessage(selectedPhones);
                        }
                    }
                });
        sendEmailsAsyncTaskLoader.startLoading();
    }

    private void fetchSmsMessage(final List<ContactMethod> selectedPhones) {
        FetchSmsMessageAsyncTaskLoader fetchSmsMessageAsyncTaskLoader = (FetchSmsMessageAsyncTaskLoader) getLoaderManager()
                .initLoader(CONTACT_FETCH_SMS_MESSAGE_LOADER_ID, null, new LoaderCallbacks<String>() {
                    @Override
                    public Loader<String> onCreateLoader(final int id, final Bundle args) {
                        // The loader fetches the SMS body text; the phones are used only once it
                        // finishes.
                        return new FetchSmsMessageAsyncTaskLoader(getActivity());
                    }

                    @Override
                    public void onLoaderReset(final Loader<String> loader) {
                        // no-op
                    }

                    @Override
                    public void onLoadFinished(final Loader<String> loader, final String smsMessage) {
                        // Ends the progress bar started in sendInvitations for the phone-only path
                        // before the SMS app opens.
                        hideProgressBar();
                        // The activity is looked up at completion time, not captured when the
                        // loader was created.
                        sendTextMessages(selectedPhones, getActivity(), smsMessage);
                    }
                });
        fetchSmsMessageAsyncTaskLoader.startLoading();
    }

    /**
     * Builds a single sms: URI with every number followed by a semicolon, e.g. numbers 123 and 456
     * give "sms:123;456;". The sms_body extra prefills the message text in the SMS app.
     */
    private static void sendTextMessages(final List<ContactMethod> selectedPhones, final Activity activity, final String smsMessage) {
        final StringBuilder numberList = new StringBuilder();
        numberList.append("sms:");

        for (final ContactMethod contactMethod : selectedPhones) {
            final String phoneNumber = contactMethod.getData();
            numberList.append(phoneNumber).append(";");
        }
        final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(numberList.toString()));
        smsIntent.putExtra("sms_body", smsMessage);
        // Started for a result, so the hosting activity receives the outcome under request code 17
        // in its onActivityResult.
        activity.startActivityForResult(smsIntent, 17);
    }

    private void showProgressBar() {
        ProgressBarManager.start(getFragmentManager());
    }

    private void hideProgressBar() {
        ProgressBarManager.end(getFragmentManager());
    }

    /**
     * The overlay is raised above the list and made visible. With animate set, it fades in from
     * transparent over 250 ms, and setFillAfter keeps it fully opaque after the fade.
     */
    public void showSendingEmailsScreen(boolean animate) {
        final View overlayView = getActivity().findViewById(R.id.success_dialog_overlay);
        overlayView.bringToFront();

        final TextView sendingEmailsText = (TextView) overlayView.findViewById(R.id.sending_email_text);
        // The plural form follows selections[1], e.g. a value of 1 picks the singular sending
        // text.
        sendingEmailsText.setText(getResources().getQuantityString(R.plurals.sending_email_text, selections[1]));

        overlayView.setVisibility(View.VISIBLE);
        if (animate) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(ANIMATION_DURATION_MILLIS);
            animation.setFillAfter(true);
            overlayView.startAnimation(animation);
        }
    }
}
