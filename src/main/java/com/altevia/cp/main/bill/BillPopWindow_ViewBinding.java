/*
 * Links the bill popup to its close button, title and list inside the given source view. The close
 * button also gets a debounced click that dismisses the popup. unbind nulls the three fields and
 * removes the listener, and a second call throws.
 */
package com.altevia.cp.main.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class BillPopWindow_ViewBinding implements Unbinder {
    private BillPopWindow target;

    /**
     * Kept so unbind can take the click listener off the close button.
     */
    private View viewPopBtnClose;

    @UiThread
    public BillPopWindow_ViewBinding(final BillPopWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pop_btn_close, "field 'popBtnClose' and method 'dismiss'");
        target.popBtnClose = Utils.castView(view, R.id.pop_btn_close, "field 'popBtnClose'", ImageView.class);
        viewPopBtnClose = view;
        // A debouncing listener drops further clicks until the current one has been handled, so a
        // quick double tap calls dismiss once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.pop_tv_title, "field 'mTitle'", TextView.class);
        target.popLvContent = Utils.findRequiredViewAsType(source, R.id.pop_lv_content, "field 'popLvContent'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillPopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.popBtnClose = null;
        target.mTitle = null;
        target.popLvContent = null;

        viewPopBtnClose.setOnClickListener(null);
        viewPopBtnClose = null;
    }
}
