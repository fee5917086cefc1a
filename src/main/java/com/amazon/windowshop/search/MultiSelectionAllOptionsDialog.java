/*
 * Shows every value of one search refinement as a scrollable list of toggleable rows, led by a
 * "clear" row, with OK and Cancel buttons below. The constructor seeds mSelectedValueSet from the
 * model's current selection for this refinement key, then prepare builds the view tree. The row
 * click listeners and the OK listener share that set: value rows add or remove their value, the
 * clear row empties it, and OK rebuilds this refinement in a copy of the model from the set and
 * starts SearchResultsGridActivity with it. Cancel only dismisses.
 */
package com.amazon.windowshop.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiSelectionAllOptionsDialog extends AlertDialog {

    private Refinement mRefinement;
    private SearchResultsModel mSearchResultsModel;

    private final Set<String> mSelectedValueSet = new HashSet<String>();

    public MultiSelectionAllOptionsDialog(final Context context, final Refinement refinement,
            final SearchResultsModel searchResultsModel) {
        super(context);
        mRefinement = refinement;
        mSearchResultsModel = searchResultsModel;
        // If the model holds no entry for this refinement key, the cast yields null and the set
        // stays empty.
        SearchResultsModel.SelectedRefinement aso = (SearchResultsModel.SelectedRefinement) mSearchResultsModel
                .getCurrentRefinements().get(mRefinement.getKey());
        if (aso != null) {
            final Set<String> values = ((SearchResultsModel.SelectedRefinement) mSearchResultsModel
                    .getCurrentRefinements().get(mRefinement.getKey())).getCurrentRefinementValues();
            if (values != null) {
                for (String s : values) {
                    // Empty strings are skipped, so they never reach the refined search built on
                    // OK.
                    if (!Util.isEmpty(s)) {
                        mSelectedValueSet.add(s);
                    }
                }
            }
        }
        // Builds the content and passes it to setView during construction, so the dialog has its
        // view before it is shown.
        prepare();
    }

    private void prepare() {
        final LinearLayout dialogContent = new LinearLayout(getContext());
        dialogContent.setBackgroundResource(R.drawable.action_bar_background);
        dialogContent.setOrientation(LinearLayout.VERTICAL);
        final int padding = (int) getContext().getResources().getDimension(R.dimen.search_result_not_match_text_padding);
        dialogContent.setPadding(padding, padding, padding, padding);

        // Create the title section
        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.VERTICAL);

        final TextView title = new TextView(getContext());
        title.setText(mRefinement.getName());
        title.setTextColor(Color.WHITE);
        titleContainer.addView(title);

        dialogContent.addView(titleContainer);

        final List<RefinementValue> dialogRefinements = mRefinement.getRefinementValues();
        final ScrollView sv = new ScrollView(getContext());
        final LinearLayout refinementValueContainer = new LinearLayout(getContext());
        refinementValueContainer.setOrientation(LinearLayout.VERTICAL);
        sv.addView(refinementValueContainer);
        // Weight 1.0 lets the scroll view take the vertical space left over, which keeps the
        // buttons added after it below the list.
        dialogContent.addView(sv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        // Create the clear refinement value
        final RefinementValue fakeClearValue = new RefinementValue(0, getContext().getResources().getString(
                R.string.search_result_clear), "", Boolean.valueOf(false));

        // The clear row uses the same layout as the value rows and is added first, so it sits at
        // the top of the list.
        final RefinementValueView fakeClearValueView = (RefinementValueView) LayoutInflater.from(getContext()).inflate(
                R.layout.refinement_value_item, null);

        // The clear row always starts unselected, even when no value is currently selected.
        fakeClearValueView.init(fakeClearValue.getName(), 1, false);
        refinementValueContainer.addView(fakeClearValueView);

        fakeClearValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the set empty, OK clears this refinement and adds nothing back, so the new
                // search drops it.
                mSelectedValueSet.clear();
                // Deselects every other row and selects the clicked one; clicking clear again
                // leaves it selected rather than toggling it.
                for (int j = 0; j < refinementValueContainer.getChildCount(); j++) {
                    final View view = refinementValueContainer.getChildAt(j);
                    if (view instanceof RefinementValueView) {
                        if (view != v) {
                            ((RefinementValueView) view).setSelected(false);
                        }
                    }
                    if (view instanceof RefinementValueView) {
                        if (view == v) {
                            ((RefinementValueView) view).setSelected(true);
                        }
                    }
                }
            }
        });

        // Each listener captures its own final refinementValue, so a click adds or removes the
        // value of the row that was tapped.
        for (final RefinementValue refinementValue : dialogRefinements) {
            final RefinementValueView valueView = (RefinementValueView) LayoutInflater.from(getContext()).inflate(
                    R.layout.refinement_value_item, null);
            // A row's initial checked state comes from the model, not from mSelectedValueSet.
            valueView
                    .init(refinementValue.getName(), 1,
                            mSearchResultsModel
                                    .isRefinementValueSelected(mRefinement.getKey(), refinementValue.getValue()));
            refinementValueContainer.addView(valueView);

            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof RefinementValueView) {
                        final RefinementValueView v1 = (RefinementValueView) v;
                        // Toggles first, then reads the new state back to choose between adding
                        // and removing the value.
                        v1.setSelected(!v1.isSelected());
                        if (v1.isSelected()) {
                            mSelectedValueSet.add(refinementValue.getValue());
                            // Picking any value deselects the clear row; deselecting a value
                            // leaves the clear row as it is.
                            fakeClearValueView.setSelected(false);
                        }
                        else {
                            mSelectedValueSet.remove(refinementValue.getValue());
                        }
                    }
                }
            });
        }

        // The buttons
        final LinearLayout buttonsContainer = new LinearLayout(getContext());
        buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);

        final Button okBtn = new Button(getContext());
        okBtn.setText(getContext().getResources().getString(
                R.string.search_result_refinement_multi_selection_all_options_dialog_ok));
        buttonsContainer.addView(okBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build the refined search model and start the search results activity
                final SearchResultsModel modelToPass = new SearchResultsModel(mSearchResultsModel);
                // Clearing the key first makes the set replace the earlier selection instead of
                // merging with it.
                modelToPass.clearRefinement(mRefinement.getKey());

                // Values are added one by one with the refinement's own selection type.
                if (mSelectedValueSet.size() > 0) {
                    for (final String refinementValue : mSelectedValueSet) {
                        modelToPass.addRefinement(mRefinement.getKey(), refinementValue,
                                mRefinement.getSelectionType());
                    }
                }
                // The refined model travels as an extra under
                // "com.amazon.windowshop.searchResultsModel", with ACTION_SEARCH set as the intent
                // action.
                final Intent intent = new Intent(v.getContext(), SearchResultsGridActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra("com.amazon.windowshop.searchResultsModel", modelToPass);
                v.getContext().startActivity(intent);
                // Dismissed only after the activity start has been requested.
                dismiss();
            }
        });

        final Button cancelBtn = new Button(getContext());
        cancelBtn.setText(getContext().getResources().getString(
                R.string.search_result_refinement_multi_selection_all_options_dialog_cancel));
        buttonsContainer.addView(cancelBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without starting a search, so the changes in mSelectedValueSet
                // take no effect.
                dismiss();
            }
        });

        dialogContent.addView(buttonsContainer);
        setView(dialogContent);
    }
}
