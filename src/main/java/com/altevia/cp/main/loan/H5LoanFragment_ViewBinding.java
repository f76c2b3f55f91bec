/*
 * Injects H5LoanFragment's web container, title bar, status view and loading view from the given
 * root. unbind clears all four fields so the fragment stops holding them. No click listeners are
 * bound here, so unbind has nothing to detach.
 */
package com.altevia.cp.main.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.view.LoadingView;
import com.altevia.cp.view.TitleBar;
import com.altevia.view.MultipleStatusView;

public class H5LoanFragment_ViewBinding implements Unbinder {
    private H5LoanFragment target;

    @UiThread
    public H5LoanFragment_ViewBinding(H5LoanFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or its view has
        // another type, so the source layout must hold all four views.
        target.layoutWebview = Utils.findRequiredViewAsType(source, R.id.layout_webview, "field 'layoutWebview'", FrameLayout.class);
        // This id comes from another package's R class, and it still has to resolve to a TitleBar
        // inside this fragment's layout.
        target.titleBuilder = Utils.findRequiredViewAsType(source, com.finsphere.qucredit.R.id.titleBar, "field 'titleBuilder'", TitleBar.class);
        target.layoutContentStatusview = Utils.findRequiredViewAsType(source, R.id.layout_content_statusview, "field 'layoutContentStatusview'", MultipleStatusView.class);
        target.layoutLoadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading_view, "field 'layoutLoadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        H5LoanFragment target = this.target;
        // Clearing target before the fields makes a second unbind fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutWebview = null;
        target.titleBuilder = null;
        target.layoutContentStatusview = null;
        target.layoutLoadingView = null;
    }
}
