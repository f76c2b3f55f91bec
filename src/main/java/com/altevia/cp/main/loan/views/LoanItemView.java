/*
 * Shows one loan product as a vertical block built from a layout. The title is read once from the
 * loanItemTitle XML attribute. The limit, the monthly rate and a row of tag labels are filled in
 * later by the two setters, and setRateAndTags rebuilds the tag row on each call.
 */
package com.altevia.cp.main.loan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevia.cp.R;

import java.util.List;

/** A loan product entry: its name, the most it lends, its monthly rate and its tags. */
public class LoanItemView extends LinearLayout {
    private final TextView limitView;
    private final TextView rateView;
    private final LinearLayout tagsView;

    public LoanItemView(Context context) {
        this(context, null);
    }

    public LoanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.loan_item_view, this);
        limitView = (TextView) findViewById(R.id.loan_item_limit);
        rateView = (TextView) findViewById(R.id.loan_item_rate);
        tagsView = (LinearLayout) findViewById(R.id.loan_item_tags);
        // With no loanItemTitle in the XML the title shows empty; the array must be recycled once
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoanItemView);
        ((TextView) findViewById(R.id.loan_item_title)).setText(a.getString(R.styleable.LoanItemView_loanItemTitle));
        a.recycle();
    }

    public void setLoanMoneyLimit(String limit) {
        limitView.setText(getContext().getString(R.string.loan_item_limit, limit));
    }

    public void setRateAndTags(String monthlyRate, List<String> tags) {
        rateView.setText(getContext().getString(R.string.loan_item_rate, monthlyRate));
        // Old tags are removed first, so a second call replaces the row instead of appending to
        // it. A null list leaves the row empty while the rate is still set.
        tagsView.removeAllViews();
        if (tags == null) return;
        // 8 dp in pixels (24 at density 3), used as the space to the right of each tag.
        int gap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setTextColor(getResources().getColor(R.color.loan_tag));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = gap;
            tagsView.addView(tagView, params);
        }
    }
}
