/*
 * Binds CashierActivity's detail and amount text views by id and routes pay-button clicks to
 * target.onClick; unbind reverses all of it. The one-argument constructor searches the window's
 * decor view, so the content view must already be set.
 */
package com.altevia.cp.main.lifepay.cmm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class CashierActivity_ViewBinding implements Unbinder {
    private CashierActivity target;

    private View viewBtnPay;

    @UiThread
    public CashierActivity_ViewBinding(CashierActivity target) {
        // Uses the whole window as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashierActivity_ViewBinding(final CashierActivity target, View source) {
        this.target = target;

        View view;
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_change_detail, "field 'tvDetail'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
        viewBtnPay = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the first has
        // been handled, so a double tap runs onClick once.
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
        CashierActivity target = this.target;
        // A second unbind throws instead of clearing nothing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDetail = null;
        target.tvMoney = null;

        // The listener is removed through the kept view, because the button is not stored on the
        // target.
        viewBtnPay.setOnClickListener(null);
        viewBtnPay = null;
    }
}
