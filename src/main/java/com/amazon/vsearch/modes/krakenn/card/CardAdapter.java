/*
 * Feeds a RecyclerView with CardInfo rows built from Card models, picking a holder and layout for
 * each card type, and reports when every image URL of the current batch has finished loading,
 * whether it loaded or failed. updateCards empties and refills the shared list, puts each
 * non-empty image URL into a pending set, and stores the callback. Image holders remove their URL
 * from that set as Picasso finishes, and the callback fires once the set is empty. A row click
 * passes the card's link to the registered listener and logs a metric. Link and image-list holders
 * go through an inner listener that forwards to the same registered listener.
 */
package com.amazon.vsearch.modes.krakenn.card;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.model.Card;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder>{
    /**
     * This list is held by reference and emptied and refilled in place by updateCards, so the list
     * passed to the constructor changes with it.
     */
    private List<CardInfo> mCardList;
    /**
     * Callback for the batch being loaded now; each updateCards call replaces it.
     */
    private LoadImageCallback mCallback;

    public interface LoadImageCallback {
        void onLoadCompleted();
    }


    /**
     * Base holder that only binds the title; it expects the inflated layout to contain R.id.title.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {


        protected TextView mTitle;

        public CardViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }

        public void bindData(CardInfo cardInfo) {
            mTitle.setText(cardInfo.mTitle);
            // TextUtils.isEmpty is true for both null and "", and GONE lets an empty title take no
            // space.
            mTitle.setVisibility(TextUtils.isEmpty(cardInfo.mTitle)? View.GONE : View.VISIBLE);
        }

    }

    /**
     * This is a non-static inner class so that its Picasso callbacks can read the adapter's
     * current pending set and call onLoadImage.
     */
    public class ImageCardViewHolder extends CardViewHolder {
        private ImageView mImageView;

        public ImageCardViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView)itemView.findViewById(R.id.imageView);
        }

        public void bindData(CardInfo cardInfo) {
            super.bindData(cardInfo);
            if (!TextUtils.isEmpty(cardInfo.mUrl)) {
                final String url = cardInfo.mUrl;
                // Captures the pending set as it is at bind time. updateCards swaps in a new set
                // object, so the identity checks below ignore a load that finishes after the batch
                // has been replaced.
                final Set<String> pendingUrls = mImageUrlSet;
                Picasso.with(mImageView.getContext())
                    .load(cardInfo.mUrl)
                    .into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Success and error both count as finished, so a broken image cannot
                            // hold back the load-complete callback.
                            if (pendingUrls == mImageUrlSet) {
                                onLoadImage(url);
                            }
                        }

                        @Override
                        public void onError() {
                            if (pendingUrls == mImageUrlSet) {
                                onLoadImage(url);
                            }
                        }
                    });
            }
        }
    }

    /**
     * Example: the pending set is {a, b}; a finishes and leaves {b}; b finishes and leaves {},
     * which fires the callback. Removing a URL that is absent leaves the set unchanged.
     */
    private void onLoadImage(String url) {
        mImageUrlSet.remove(url);
        if (mImageUrlSet.isEmpty() && this.mCallback != null) {
            this.mCallback.onLoadCompleted();
        }
    }

    /**
     * Handed to link and image-list holders. It reads mListener when the click happens, so calling
     * setListener after the holders exist still takes effect.
     */
    private CardLinkClickListener mLinkItemListener = new CardLinkClickListener() {
        @Override
        public void onClicked(String url) {
            if (mListener != null) {
                mListener.onClicked(url);
            }
        }
    };
    private CardLinkClickListener mListener;

    public void setListener(CardLinkClickListener listener) {
        this.mListener = listener;
    }

    /**
     * URLs of the current batch that have not finished loading. Each updateCards call creates a
     * new instance.
     */
    private Set<String> mImageUrlSet;
    public CardAdapter(List<CardInfo> cardList) {
        mCardList = cardList;
        mImageUrlSet = new HashSet<>();
    }

    /**
     * The list is cleared and the pending set replaced before refilling, so a load still running from
     * the previous batch cannot complete this one. If no card has an image URL, nothing will
     * report back, so the callback fires here.
     */
    public void updateCards(List<Card> cards, LoadImageCallback callback, boolean isCurrentStyle) {
        this.mCardList.clear();
        this.mImageUrlSet = new HashSet<>();
        this.mCallback = callback;
        for (Card card : cards) {
            CardInfo cardInfo = new CardInfo(card, isCurrentStyle);
            this.mCardList.add(cardInfo);
            if (!TextUtils.isEmpty(cardInfo.mUrl)) {
                // Cards that share a URL add only one set entry, so the first completion for that
                // URL clears it.
                mImageUrlSet.add(cardInfo.mUrl);
            }
        }

        this.notifyDataSetChanged();
        if (this.mCallback != null && mImageUrlSet.isEmpty()) {
            this.mCallback.onLoadCompleted();
        }
    }


    @Override
    public int getItemCount() {
        return mCardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's own type code selects the branch in onCreateViewHolder.
        return mCardList.get(position).mCardType;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.bindData(mCardList.get(position));
        // The tag stores the card bound now, so a recycled view's listener acts on its current
        // card rather than one captured earlier.
        holder.itemView.setTag(mCardList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instanceof check also rejects a null tag.
                if (mListener != null && view.getTag() instanceof CardInfo) {
                    CardInfo cardInfo = (CardInfo)view.getTag();
                    mListener.onClicked(cardInfo.mLink);
                    CardMetricWrapper.logCardMetrics(cardInfo.mId, cardInfo.mLink);
                }
            }
        });
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The three title types share ImageCardViewHolder with different layouts; the link and
        // failure types share CardLinkViewHolder.
        switch (viewType) {
            case CardInfo.CARD_VIEW_TYPE_TITLE_ABOVE_IMAGE: {
                View view = inflater.inflate(R.layout.card_view_title_above_image, parent, false);
                return new ImageCardViewHolder(view);
            }
            case CardInfo.CARD_VIEW_TYPE_TITLE_BELOW_IMAGE:{
                View view = inflater.inflate(R.layout.card_view_title_below_image, parent, false);
                return new ImageCardViewHolder(view);
            }
            case CardInfo.CARD_VIEW_TYPE_TITLE_ON_IMAGE:{
                View view = inflater.inflate(R.layout.card_view_title_on_image, parent, false);
                return new ImageCardViewHolder(view);
            }
            case CardInfo.CARD_VIEW_TYPE_WITH_LINK:{
                View view = inflater.inflate(R.layout.card_view_link, parent, false);
                return new CardLinkViewHolder(view, mLinkItemListener);
            }
            case CardInfo.CARD_VIEW_TYPE_WITH_IMAGE_LIST: {
                View view = inflater.inflate(R.layout.card_view_image_list, parent, false);
                return new CardImageListViewHolder(view, mLinkItemListener);
            }
            case CardInfo.CARD_VIEW_TYPE_FAILURE_CTA: {
                View view = inflater.inflate(R.layout.card_view_link_failure, parent, false);
                return new CardLinkViewHolder(view, mLinkItemListener);
            }

            // A view type with no matching case reaches the null return below.
            default:
                break;
        }
        return null;
    }
}
