/*
 * Turns an Action into a list row by reusing or inflating a TextView and setting the action's
 * label, and maps each action to its logger call when it is used. The logger is injected in the
 * constructor, so recordInvoked works only on a fully built instance.
 */
package com.amazon.mShop.iss.impl.display.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.iss.impl.R;
import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.log.api.Logger;

import javax.inject.Inject;

/**
 * Builds the rows of the entry actions that the suggestions list offers (voice, scan, snap, flow)
 * and records their use.
 */
public class ActionViewBuilder {

    /**
     * The entry actions, with their labels.
     */
    public enum Action {
        VOICE(R.string.iss_action_voice),
        SCAN_IT(R.string.iss_action_scan_it),
        SNAP_IT(R.string.iss_action_snap_it),
        FLOW(R.string.iss_action_flow);

        /**
         * String resource id of the row's label.
         */
        private final int label;

        Action(final int label) {
            this.label = label;
        }
    }

    @Inject
    Logger logger;

    private final Context context;

    public ActionViewBuilder(final Context context) {
        this.context = context;
        // Sets the logger that recordInvoked calls.
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    public View buildView(final Action action, final View convertView, final ViewGroup parent) {
        // Reuses convertView only when it is a TextView; otherwise it inflates the layout without
        // a parent, whose root must be a TextView or the cast throws. The parent argument is not
        // used.
        final TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, R.layout.iss_row_action, null);
        row.setText(action.label);
        // A recycled view comes back visible whatever state it was left in.
        row.setVisibility(View.VISIBLE);
        return row;
    }

    public void recordInvoked(final Action action) {
        switch (action) {
            case VOICE:
                logger.recordEntryVoiceInvoked();
                break;
            case SCAN_IT:
                logger.recordScanItInvoked();
                break;
            case SNAP_IT:
                logger.recordSnapItInvoked();
                break;
            // Covers FLOW and any action added later.
            default:
                logger.recordFlowInvoked();
                break;
        }
    }
}
