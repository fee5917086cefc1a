/*
 * Shows a product's editions in a styled dialog. The constructor inflates the menu layout and
 * finds the header title, close icon and edition list. init then fills these from a TwisterModel
 * and wires up the close icon, so the title, the list contents and the close handler are set only
 * there.
 */
package com.amazon.retailsearch.android.ui.results.views.twister;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.retailsearch.R;

/**
 * Dialog view of Twister with model
 */
public class TwisterDialog extends Dialog {
    private TextView mHeaderTitle;
    private ImageView mClose;
    private TwisterListView mTwisterList;

    public TwisterDialog(Context context) {
        super(context, R.style.Rs_Twister_Dialog);
        setContentView(R.layout.rs_twister_menu);
        mHeaderTitle = (TextView) findViewById(R.id.rs_twister_menu_header_title);
        mClose = (ImageView) findViewById(R.id.rs_twister_menu_close);
        mTwisterList = (TwisterListView) findViewById(R.id.rs_twister_menu_list);
    }

    /**
     * Calling init again replaces the title, the editions and the close listener.
     */
    public void init(TwisterModel twisterModel) {

        // Clears the window's default background so that only the layout's own drawing shows
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mHeaderTitle.setText(twisterModel.getProductTitle());
        mTwisterList.setEditions(twisterModel.getEditions());
        mTwisterList.setTwisterDialog(this);

        // Set close button click listener to dismiss this dialog
        mClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The qualified this refers to the enclosing dialog, not the anonymous listener.
                TwisterDialog.this.dismiss();
            }
        });
    }

}
