/*
 * Lists bank cards in a RecyclerView and adds one footer row after them. getItemCount adds one to
 * the card count and getItemViewType marks the last position as the footer. createHolder and
 * bindHolder switch on that type to inflate and fill either a card row or the footer. Both kinds
 * of row pass taps to the same OnBankClickListener, with the row's holder and position.
 */
package com.altevia.cp.main.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.altevia.cp.R;
import com.altevia.cp.entities.PackageCreditCard;
import com.altevia.cp.main.bases.BaseRecyclerAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.bases.OnBankClickListener;
import com.altevia.cp.utils.ImageLoader;
import com.altevia.cp.utils.LayoutUtils;

import java.util.List;

/**
 * My bankCard list adapter
 */
public class MineCardRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * A null list counts as empty and shows only the footer; setCards swaps the reference but
     * notifies nothing, so the caller must trigger a redraw.
     */
    List<PackageCreditCard> cards;

    public List<PackageCreditCard> getCards() {
        return cards;
    }

    public void setCards(List<PackageCreditCard> cards) {
        this.cards = cards;
    }

    /**
     * The listener is read when each row is bound, so it has to be set before binding; rows bound
     * while it is null get no click handler from this code.
     */
    OnBankClickListener listener;

    public OnBankClickListener getListener() {
        return listener;
    }

    public void setListener(OnBankClickListener listener) {
        this.listener = listener;
    }

    public static final int TYPE_DATA = 1;
    public static final int TYPE_FOOT = 2;

    /**
     * Used only to load card icons through ImageLoader.
     */
    Context context;


    /**
     * getItemViewType yields only TYPE_DATA or TYPE_FOOT; any other viewType leaves viewHolder
     * null.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_DATA:
                viewHolder = createDataViewHolder(parent);
                break;
            case TYPE_FOOT:
                viewHolder = createFootViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    private BaseViewHolder createDataViewHolder(ViewGroup parent) {
        View view = LayoutUtils.inflateLayout(R.layout.item_mine_card_recycler_adapter, parent);
        return new DataViewHolder(view);
    }

    @NonNull
    private BaseViewHolder createFootViewHolder(ViewGroup parent) {
        View view = LayoutUtils.inflateLayout(R.layout.foot_mine_card_recycler_adapter, parent);
        return new FootViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 cards the count is 4, so position 3 is the footer and 0 to 2 are cards; with no
        // cards, or a null list, position 0 is the footer.
        return getItemCount() - 1 == position ? TYPE_FOOT : TYPE_DATA;
    }

    /**
     * Card rows read cards at the same position because the footer always sits after them; the
     * footer gets null data.
     */
    public void bindHolder(final BaseViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                holder.bindData(cards.get(position), position);
                break;
            case TYPE_FOOT:
                holder.bindData(null, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 1 : cards.size() + 1;
    }

    public MineCardRecyclerAdapter(Context context, List<PackageCreditCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    public class DataViewHolder extends BaseViewHolder {

        @BindView(R.id.imcra_iv_icon)
        ImageView imcraIvIcon;
        @BindView(R.id.imcra_tv_bank_name)
        TextView imcraTvBankName;
        @BindView(R.id.imcra_tv_card_id)
        TextView imcraTvCardId;
        @BindView(R.id.imcra_ll_content)
        LinearLayout imcraLlContent;

        @Override
        protected void setData(Object data, int position) {
            bindCard((PackageCreditCard) data, position);
        }

        public DataViewHolder(View view) {
            super(view);
        }

        protected void bindCard(final PackageCreditCard creditCard, final int position) {
            ImageLoader.load(context, imcraIvIcon, creditCard.getIconUrl());
            imcraTvBankName.setText(creditCard.getBankName());
            // Concatenating with "" yields a String, so a null card number shows as "null".
            imcraTvCardId.setText(creditCard.getBankCardNo() + "");
            if (null != listener) {
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured when the row was bound, not looked up at
                        // click time.
                        listener.onItemClick(view, DataViewHolder.this, position);
                    }
                });
            }
        }
    }

    /**
     * The footer row ignores its data and only wires the tap.
     */
    public class FootViewHolder extends BaseViewHolder<Object> {

        public FootViewHolder(View view) {
            super(view);
        }

        @BindView(R.id.imcra_ll_content)
        RelativeLayout imcraLlContent;

        @Override
        protected void setData(Object data, final int position) {
            if (null != listener) {
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view, FootViewHolder.this, position);
                    }
                });
            }
        }
    }
}
