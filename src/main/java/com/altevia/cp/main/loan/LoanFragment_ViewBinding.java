/*
 * Binds LoanFragment's title, two loan item views, a card, a content text and a help-center text.
 * Clicks on the four clickable views all go to one onViewClicked, which receives the clicked view
 * to tell them apart. Each clickable view is injected into a target field and also kept in a
 * private field here, so unbind can still clear its listener after nulling the target's fields.
 */
package com.altevia.cp.main.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.main.loan.views.LoanItemView;

public class LoanFragment_ViewBinding implements Unbinder {
    private LoanFragment target;

    private View viewJisu;

    private View viewDae;

    private View viewHuodai;

    private View viewHelpCenter;

    @UiThread
    public LoanFragment_ViewBinding(final LoanFragment target, View source) {
        this.target = target;

        View view;
        target.lfTvTitle = Utils.findRequiredViewAsType(source, R.id.lf_tv_title, "field 'lfTvTitle'", TextView.class);
        // One lookup serves both the field and the click binding; castView then throws, naming the
        // field, if the view is not a LoanItemView.
        view = Utils.findRequiredView(source, R.id.fl_liv_jisu, "field 'flLivJisu' and method 'onViewClicked'");
        target.flLivJisu = Utils.castView(view, R.id.fl_liv_jisu, "field 'flLivJisu'", LoanItemView.class);
        viewJisu = view;
        // The clicked view is passed through as p0, so a single handler can serve all four views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_liv_dae, "field 'flLivDae' and method 'onViewClicked'");
        target.flLivDae = Utils.castView(view, R.id.fl_liv_dae, "field 'flLivDae'", LoanItemView.class);
        viewDae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This text is not clickable, so only the field is set and no copy is kept for unbind.
        target.flTvHuodaiContent = Utils.findRequiredViewAsType(source, R.id.fl_tv_huodai_content, "field 'flTvHuodaiContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_cv_huodai, "field 'flLCvHuodai' and method 'onViewClicked'");
        // The target field is named flLCvHuodai and must be typed as a CardView.
        target.flLCvHuodai = Utils.castView(view, R.id.fl_cv_huodai, "field 'flLCvHuodai'", CardView.class);
        viewHuodai = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_tv_help_center, "field 'flTvHelpCenter' and method 'onViewClicked'");
        target.flTvHelpCenter = Utils.castView(view, R.id.fl_tv_help_center, "field 'flTvHelpCenter'", TextView.class);
        viewHelpCenter = view;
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
        LoanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind throw at the check above.
        this.target = null;

        target.lfTvTitle = null;
        target.flLivJisu = null;
        target.flLivDae = null;
        target.flTvHuodaiContent = null;
        target.flLCvHuodai = null;
        target.flTvHelpCenter = null;

        // The four listeners are cleared through the kept views, since the target fields were
        // already nulled above.
        viewJisu.setOnClickListener(null);
        viewJisu = null;
        viewDae.setOnClickListener(null);
        viewDae = null;
        viewHuodai.setOnClickListener(null);
        viewHuodai = null;
        viewHelpCenter.setOnClickListener(null);
        viewHelpCenter = null;
    }
}
