/*
 * Binds each ApplyCard to an inflated item_popularize_card row: CardHolder sets the title and
 * explanation, hiding the explanation unless the adapter was built with showExplanation. A tap on
 * a row goes to the optional OnCardClickListener with the card and its current adapter position.
 * The list, flag and listener are fixed at construction, and the list is kept by reference.
 */
package com.altevia.cp.main.mine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.main.bases.BaseRecyclerAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.mine.beans.ApplyCard;

import java.util.List;

/**
 * Credit cards to apply for, one row each with its name and, when asked for, what it offers.
 */
public class PopularizeExplanationCardRecyclerAdapter extends BaseRecyclerAdapter {

    public interface OnCardClickListener {
        /**
         * position is the row's adapter position at tap time, which is the card's index in the
         * list.
         */
        void onCardClick(ApplyCard item, int position);
    }

    private final Context context;
    private final List<ApplyCard> cards;
    private final boolean showExplanation;
    private final OnCardClickListener listener;

    public PopularizeExplanationCardRecyclerAdapter(Context context, List<ApplyCard> cards, boolean showExplanation,
                                                    OnCardClickListener listener) {
        this.context = context;
        this.cards = cards;
        this.showExplanation = showExplanation;
        this.listener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_popularize_card, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardHolder) holder).bindData(cards.get(position), position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    class CardHolder extends BaseViewHolder<ApplyCard> {
        private final TextView title;
        private final TextView explanation;

        CardHolder(View view) {
            super(view);
            title = view.findViewById(R.id.ipc_tv_title);
            explanation = view.findViewById(R.id.ipc_tv_explanation);
            // The listener is set once per holder rather than on each bind, so it looks the card
            // up from the current position instead of holding one card.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is negative while the row has no position, for example
                    // during removal, so such taps are dropped; a null listener drops every tap.
                    if (listener != null && position >= 0) {
                        listener.onCardClick(cards.get(position), position);
                    }
                }
            });
        }

        @Override
        protected void setData(ApplyCard card, int position) {
            title.setText(card.getTitle());
            explanation.setText(card.getExplanation());
            // The flag is fixed for the adapter's life, so every row shows or hides its
            // explanation alike.
            explanation.setVisibility(showExplanation ? View.VISIBLE : View.GONE);
        }
    }
}
