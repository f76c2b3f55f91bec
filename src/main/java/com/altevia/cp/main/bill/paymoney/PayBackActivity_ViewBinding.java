/*
 * Fills the pay-back screen's title bar, text views and bank icon from its layout. The two detail
 * level rows also get click listeners that call the screen's onClick. unbind nulls every field and
 * removes both listeners, and a second call throws.
 */
package com.altevia.cp.main.bill.paymoney;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.view.TitleBar;

public class PayBackActivity_ViewBinding implements Unbinder {
    private PayBackActivity target;

    /**
     * This row view and the one below are kept only so unbind can remove their click listeners.
     */
    private View viewDetailLevel2;

    private View viewDetailLevel3;

    /**
     * For an activity the source is its window's decor view, so this must run after the content
     * view is set or the required lookups fail.
     */
    @UiThread
    public PayBackActivity_ViewBinding(PayBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayBackActivity_ViewBinding(final PayBackActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once if the id is missing or the view has the wrong type,
        // rather than leaving a null field.
        target.barPayback = Utils.findRequiredViewAsType(source, R.id.bar_payback, "field 'barPayback'", TitleBar.class);
        target.tvPaybackCount = Utils.findRequiredViewAsType(source, R.id.tv_payback_count, "field 'tvPaybackCount'", TextView.class);
        target.tvPaybackLeast = Utils.findRequiredViewAsType(source, R.id.tv_payback_least, "field 'tvPaybackLeast'", TextView.class);
        target.tvDetailLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_detail_level1, "field 'tvDetailLevel1'", TextView.class);
        target.tvPaybackPay = Utils.findRequiredViewAsType(source, R.id.tv_payback_pay, "field 'tvPaybackPay'", TextView.class);
        target.ivDetialBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_detial_bankIcon, "field 'ivDetialBankIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_detail_level2, "field 'tvDetailLevel2' and method 'onClick'");
        target.tvDetailLevel2 = Utils.castView(view, R.id.tv_detail_level2, "field 'tvDetailLevel2'", TextView.class);
        viewDetailLevel2 = view;
        // Both detail rows share the target's onClick, which tells them apart by the view passed
        // in. Debouncing drops repeat clicks until the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail_level3, "field 'tvDetailLevel3' and method 'onClick'");
        target.tvDetailLevel3 = Utils.castView(view, R.id.tv_detail_level3, "field 'tvDetailLevel3'", TextView.class);
        viewDetailLevel3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayBackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barPayback = null;
        target.tvPaybackCount = null;
        target.tvPaybackLeast = null;
        target.tvDetailLevel1 = null;
        target.tvPaybackPay = null;
        target.ivDetialBankIcon = null;
        target.tvDetailLevel2 = null;
        target.tvDetailLevel3 = null;

        // The listeners are removed so that the views no longer call back into the unbound screen.
        viewDetailLevel2.setOnClickListener(null);
        viewDetailLevel2 = null;
        viewDetailLevel3.setOnClickListener(null);
        viewDetailLevel3 = null;
    }
}
