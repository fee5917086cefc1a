/*
 * Builds and shows an image-list card as a two-column grid of category tiles. bindData discards
 * whatever links the card arrived with. It refills the card's link list with a fixed set of tiles:
 * six, or eight when image crop is enabled. Every tile carries the try-again action. The adapter
 * copies that list when it is built, so updateLinkList must run before the adapter is created.
 * Tapping a tile passes its action to the shared CardLinkClickListener and logs a generic failure
 * metric tagged with the tile's upload-photo flag.
 */
package com.amazon.vsearch.modes.krakenn.card;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.R;

import java.util.ArrayList;
import java.util.List;

public class CardImageListViewHolder extends CardAdapter.CardViewHolder {

    private RecyclerView mLinkListView;
    GridLayoutManager mGridLayoutManager;
    private CardLinkClickListener mListener;

    public CardImageListViewHolder(View itemView, CardLinkClickListener listener) {
        super(itemView);

        mLinkListView = itemView.findViewById(R.id.link_list);
        // Two columns, so the eight tiles of the crop-enabled set fill four rows and the six-tile
        // set fills three.
        mGridLayoutManager = new GridLayoutManager(mLinkListView.getContext(), 2);
        mLinkListView.setLayoutManager(mGridLayoutManager);
        // Declares that adapter content changes do not change the RecyclerView's own size, so
        // RecyclerView can skip re-measuring itself when items change.
        mLinkListView.setHasFixedSize(true);
        mListener = listener;
    }

    @Override
    public void bindData(@NonNull final CardInfo cardInfo) {
        super.bindData(cardInfo);
        // updateLinkList overwrites cardInfo.mLinkList, so it has to come first; the adapter below
        // reads that field and would otherwise show the card's original links, or nothing if the
        // field was null.
        updateLinkList(cardInfo, mLinkListView.getContext());

        // A new adapter is created on every bind, so a recycled holder never shows a previous
        // card's tiles.
        LinkItemAdapter adapter = new LinkItemAdapter(cardInfo.mLinkList);
        mLinkListView.setAdapter(adapter);
    }

    private void updateLinkList(@NonNull CardInfo cardInfo, Context context) {
        Resources resources = context.getResources();
        List<CardInfo.CardLink> linkList = new ArrayList<>();
        // Apparel and home lead the list only when image crop is enabled; the remaining six
        // categories are always added, in this order.
        if (ModesManager.isImageCropEnabled()) {
            linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_apparel),
                    CardInfo.ACTION_TRY_AGAIN, R.drawable.apparel, cardInfo.mIsUploadPhoto));
            linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_home),
                    CardInfo.ACTION_TRY_AGAIN, R.drawable.home, cardInfo.mIsUploadPhoto));
        }
        linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_book),
                CardInfo.ACTION_TRY_AGAIN, R.drawable.book, cardInfo.mIsUploadPhoto));
        linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_health),
                CardInfo.ACTION_TRY_AGAIN, R.drawable.health, cardInfo.mIsUploadPhoto));
        linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_pantry),
                CardInfo.ACTION_TRY_AGAIN, R.drawable.pantry, cardInfo.mIsUploadPhoto));
        linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_cleaning_supplies),
                CardInfo.ACTION_TRY_AGAIN, R.drawable.cleaning_supplies, cardInfo.mIsUploadPhoto));
        linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_pet_products),
                CardInfo.ACTION_TRY_AGAIN, R.drawable.pet_products, cardInfo.mIsUploadPhoto));
        linkList.add(new CardInfo.CardLink(resources.getString(R.string.flp_card_image_list_text_toys),
                CardInfo.ACTION_TRY_AGAIN, R.drawable.toys, cardInfo.mIsUploadPhoto));
        // Replaces the list on the shared CardInfo itself, so anything else reading mLinkList
        // afterwards sees these tiles instead of the server-built links.
        cardInfo.mLinkList = linkList;

    }

    public class LinkItemAdapter extends RecyclerView.Adapter<LinkItemAdapter.VH> {
        public class VH extends RecyclerView.ViewHolder {
            TextView mTextView;
            ImageView mImageView;
            public VH(View view) {
                super(view);
                mTextView = view.findViewById(R.id.card_image_text);
                mImageView = view.findViewById(R.id.card_image_item);
            }
        }

        private List<CardInfo.CardLink> mList = new ArrayList<>();

        /**
         * @param list  dataSource
         */
        public LinkItemAdapter(List<CardInfo.CardLink> list) {
            // The list is copied, so later changes to the caller's list do not reach the adapter;
            // a null or empty list leaves getItemCount at zero.
            if (list != null && !list.isEmpty()) {
                mList.addAll(list);
            }
        }

        @Override
        public CardImageListViewHolder.LinkItemAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_image_item, parent, false);
            return new CardImageListViewHolder.LinkItemAdapter.VH(v);
        }

        @Override
        public void onBindViewHolder(CardImageListViewHolder.LinkItemAdapter.VH vh, int position) {
            CardInfo.CardLink link = mList.get(position);
            vh.mTextView.setText(link.mText);
                vh.mImageView.setImageResource(link.mDrawableId);

            // The tag is reset on every bind, so the click handler reads back the link that is
            // currently shown rather than one captured for a recycled view.
            vh.itemView.setTag(link);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, or a tag that is not a CardLink, the tap is ignored and no
                    // metric is logged.
                    if (mListener != null && view.getTag() instanceof CardInfo.CardLink) {
                        CardInfo.CardLink cardLink = (CardInfo.CardLink) view.getTag();
                        mListener.onClicked(cardLink.mAction);
                        // The metric is logged after the listener has handled the action, using
                        // the flag the tile was built with.
                        CardMetricWrapper.logGenericFailure(cardLink.mIsUploadPhoto);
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
