/*
 * Shows a list of HotBank entries in a RecyclerView, one inflated row per bank showing its title.
 * Each holder sets its click handler once, when created, and reads the listener field only at
 * click time, so setOnItemClickListener works even after rows exist.
 */
package com.altevia.cp.main.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.kotlin.HotBank;
import com.altevia.cp.main.bases.BaseRecyclerAdapter;
import com.altevia.cp.main.bases.BaseViewHolder;
import com.altevia.cp.main.bases.OnBankClickListener;

import java.util.List;

/**
 * The banks, one cell each; a tap on a cell goes to the listener with its position in the list.
 */
public class CreditBankAdapter extends BaseRecyclerAdapter {
    private final Context context;
    private final List<HotBank> banks;
    /**
     * Null until set; clicks before then are ignored.
     */
    private OnBankClickListener listener;

    public CreditBankAdapter(Context context, List<HotBank> banks) {
        this.context = context;
        this.banks = banks;
    }

    public void setOnItemClickListener(OnBankClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row's layout params come from
        // the RecyclerView.
        return new BankHolder(LayoutInflater.from(context).inflate(R.layout.item_credit_bank, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BankHolder) holder).bindData(banks.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it appear only after the adapter is
        // notified.
        return banks.size();
    }

    class BankHolder extends BaseViewHolder<HotBank> {
        private final TextView name;

        BankHolder(View view) {
            super(view);
            name = view.findViewById(R.id.icb_tv_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while a row is being removed or before layout, so
                    // clicks at those times are dropped.
                    if (listener != null && getAdapterPosition() >= 0) {
                        // The position is read at click time, not at bind time, so it stays
                        // correct after inserts or removals.
                        listener.onItemClick(v, BankHolder.this, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        protected void setData(HotBank bank, int position) {
            // Only the title is shown in the row.
            name.setText(bank.getTitle());
        }
    }
}
