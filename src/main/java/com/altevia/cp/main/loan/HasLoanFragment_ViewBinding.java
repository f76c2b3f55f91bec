/*
 * Binds HasLoanFragment's description and available-limit text views and sends clicks on the
 * detail view to onViewClicked; unbind clears the fields and detaches the listener. There is only
 * one constructor, and the caller passes the root view explicitly.
 */
package com.altevia.cp.main.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class HasLoanFragment_ViewBinding implements Unbinder {
    private HasLoanFragment target;

    private View viewDetail;

    @UiThread
    public HasLoanFragment_ViewBinding(final HasLoanFragment target, View source) {
        this.target = target;

        View view;
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvAvailableLimit = Utils.findRequiredViewAsType(source, R.id.tv_available_limit, "field 'mTvAvailableLimit'", TextView.class);
        // The detail view is not a target field; it is kept only in viewDetail so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
        viewDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HasLoanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDesc = null;
        target.mTvAvailableLimit = null;

        // The listener is dropped before the reference, so the view no longer points back at the
        // fragment.
        viewDetail.setOnClickListener(null);
        viewDetail = null;
    }
}
