/*
 * Shows a card's link list as a single-column list of text rows, each with its icon drawn at the
 * start of the text. Unlike the image-list holder, it displays mLinkList exactly as CardInfo built
 * it. On a tap it only forwards the action string to the listener and logs no metric.
 */
package com.amazon.vsearch.modes.krakenn.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.vsearch.modes.R;

import java.util.ArrayList;
import java.util.List;

public class CardLinkViewHolder extends CardAdapter.CardViewHolder {

    private RecyclerView mLinkListView;
    GridLayoutManager mGridLayoutManager;
    private CardLinkClickListener mListener;

    public CardLinkViewHolder(View itemView, CardLinkClickListener listener) {
        super(itemView);

        mLinkListView = itemView.findViewById(R.id.link_list);
        // One column turns the grid into a plain vertical list, one row per link.
        mGridLayoutManager = new GridLayoutManager(mLinkListView.getContext(), 1);
        mLinkListView.setLayoutManager(mGridLayoutManager);
        mLinkListView.setHasFixedSize(true);
        mListener = listener;
    }

    @Override
    public void bindData(@NonNull CardInfo cardInfo) {
        super.bindData(cardInfo);
        // The adapter copies the list; a card type that built no links leaves it null, which
        // yields an empty list.
        LinkItemAdapter adapter = new LinkItemAdapter(cardInfo.mLinkList);
        mLinkListView.setAdapter(adapter);
    }

    public class LinkItemAdapter extends RecyclerView.Adapter<LinkItemAdapter.VH> {
        public class VH extends RecyclerView.ViewHolder {
            TextView mTextView;
            public VH(View view) {
                super(view);
                mTextView = view.findViewById(R.id.card_list_item);
            }
        }

        private List<CardInfo.CardLink> mList = new ArrayList<>();

        /**
         * @param list  dataSource
         */
        public LinkItemAdapter(List<CardInfo.CardLink> list) {
            if (list != null && !list.isEmpty()) {
                mList.addAll(list);
            }
        }

        @Override
        public CardLinkViewHolder.LinkItemAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_link_item, parent, false);
            return new CardLinkViewHolder.LinkItemAdapter.VH(v);
        }

        @Override
        public void onBindViewHolder(CardLinkViewHolder.LinkItemAdapter.VH vh, int position) {
            CardInfo.CardLink link = mList.get(position);
            vh.mTextView.setText(link.mText);
            // Only the start (left) drawable is set; zeros clear the top, right and bottom
            // positions.
            vh.mTextView.setCompoundDrawablesWithIntrinsicBounds(link.mDrawableId, 0, 0, 0);
            // The tag holds just the action string. A link with a null action fails the instanceof
            // check below, so tapping it does nothing.
            vh.mTextView.setTag(link.mAction);
            vh.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && view.getTag() instanceof String) {
                        mListener.onClicked((String)view.getTag());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
