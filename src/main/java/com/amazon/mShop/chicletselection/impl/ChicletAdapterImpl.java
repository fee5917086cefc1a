/*
 * RecyclerView adapter that shows one text chiclet per model and inflates a RelativeLayout item
 * for each row. The visible row count is the list size capped by maxItemsToDisplay, which starts
 * unlimited. A tap on a row passes its text, data, position and id to the ChicletSelectionHandler
 * with a null view model id. ChicletSelectionViewImpl, which passes itself in as the handler,
 * replaces that null with its own model id.
 */
package com.amazon.mShop.chicletselection.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.chicletselection.api.ChicletAdapter;
import com.amazon.mShop.chicletselection.api.ChicletSelectionHandler;
import com.amazon.mShop.chicletselection.api.models.ChicletModel;

import java.util.List;
import java.util.Map;

public class ChicletAdapterImpl extends RecyclerView.Adapter<ChicletAdapterImpl.ViewHolder> implements ChicletAdapter {
    /**
     * Integer.MAX_VALUE means there is no cap until setMaxItemsToDisplay is called.
     */
    private int maxItemsToDisplay = Integer.MAX_VALUE;
    private List<ChicletModel> chicletModels;
    private Activity activity;
    private ChicletSelectionHandler handler;

    public ChicletAdapterImpl(List<ChicletModel> chicletModels, Activity activity, ChicletSelectionHandler handler) {
        this.chicletModels = chicletModels;
        this.activity = activity;
        this.handler = handler;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.chiclet_selection_item, parent, false);
        ViewHolder vh = new ViewHolder(itemLayout);
        return vh;
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        RelativeLayout itemLayout = holder.itemLayout;
        TextView textView = (TextView)itemLayout.findViewById(R.id.chiclet_text);
        ChicletModel chicletModel = this.chicletModels.get(position);
        // Each bind installs a new click listener over these captured values, so a recycled holder
        // reports the chiclet of its latest position.
        final String chicletId = chicletModel.getId();
        final String chicletText = chicletModel.getText();
        final Map<String, Object> data = chicletModel.getData();
        // With empty text, the view's current text is cleared.
        if (textView != null && !TextUtils.isEmpty(chicletText)) {
            textView.setText(chicletText);
        } else if (textView != null) {
            textView.setText("");
        }

        itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A row whose chiclet has no data, either because it has no metadata or because
                // its metadata holds null data, ignores taps.
                if (data != null && position >= 0) {
                    ChicletAdapterImpl.this.handler.chicletSelected(chicletText, data, position, chicletId, null);
                }

            }
        });
    }

    public int getItemCount() {
        // Example: 8 models with a cap of 5 give 5 rows, and a null list gives 0 rows.
        return this.chicletModels == null ? 0 : Math.min(this.chicletModels.size(), this.maxItemsToDisplay);
    }

    public void setMaxItemsToDisplay(int maxItemsToDisplay) {
        this.maxItemsToDisplay = maxItemsToDisplay;
        // notifyDataSetChanged makes the RecyclerView ask for the count again and rebind its rows,
        // so a new cap shows at once.
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;

        public ViewHolder(RelativeLayout v) {
            super(v);
            this.itemLayout = v;
        }
    }
}
