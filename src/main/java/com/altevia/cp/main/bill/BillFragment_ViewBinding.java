/*
 * Connects a BillFragment to the views under a given root. The constructor finds each required
 * view by id, stores it in a field of the fragment, and attaches debounced click listeners that
 * forward to the fragment's onHeaderClick, onViewClicked or onClick. Views that carry a listener
 * are also kept in private fields here so that unbind can detach those listeners later. unbind
 * clears every fragment field and every kept view, and it may run only once per binding.
 */
package com.altevia.cp.main.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.finsphere.qucredit.R;
import com.altevia.cp.view.BillHeaderView;
import com.altevia.cp.view.TipsView;
import com.altevia.cp.view.TitleBar;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BillFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private BillFragment target;

    /**
     * Each of these nine fields keeps a view whose click listener was set in the constructor, so
     * unbind can remove it.
     */
    private View bhvBillView;
    private View bhvOutBillView;
    private View bhvMaxFreeView;
    private View mbfIvCustomView;
    private View mbfLlBillCurrentView;
    private View mbfLlBillFutureView;
    private View mbfLlLongestFreeView;
    private View btnAddBillView;
    private View mbfBtnAddBillView;

    /**
     * Must run on the UI thread. Every lookup is required, so a layout that lacks any listed id,
     * or holds a view of another type, makes construction fail with an exception instead of
     * leaving a field null.
     */
    @UiThread
    public BillFragment_ViewBinding(final BillFragment target, View source) {
        this.target = target;

        // title_bar is resolved through the imported R while the others use com.altevia.cp.R; both
        // must name ids present in source.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.lvContent = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.lv_content, "field 'lvContent'", RecyclerView.class);
        // layoutAll and layoutNull are stored as plain View, so no cast is done and any view type
        // with these ids is accepted.
        target.layoutAll = Utils.findRequiredView(source, com.altevia.cp.R.id.layout_bill_all, "field 'layoutAll'");
        target.layoutNull = Utils.findRequiredView(source, com.altevia.cp.R.id.layout_bill_null, "field 'layoutNull'");
        target.tipsView = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.tips_view, "field 'tipsView'", TipsView.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.fragment_rotate_header_with_view_group_frame, "field 'mRefreshView'", PtrClassicFrameLayout.class);

        // A shared local reused for each view that needs both a field and a click listener.
        View view;
        // The description text names both the field and the handler; it appears only in the
        // exception message when the id is missing.
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.bhv_bill, "field 'bhvBill' and method 'onHeaderClick'");
        // castView checks the view found above against BillHeaderView before it is assigned.
        target.bhvBill = Utils.castView(view, com.altevia.cp.R.id.bhv_bill, "field 'bhvBill'", BillHeaderView.class);
        bhvBillView = view;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs,
        // so a quick double tap calls onHeaderClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeaderClick(v);
            }
        });
        // bhvOutBill and bhvMaxFree follow the same steps and send their clicks to the same
        // onHeaderClick, passing the clicked view as v.
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.bhv_out_bill, "field 'bhvOutBill' and method 'onHeaderClick'");
        target.bhvOutBill = Utils.castView(view, com.altevia.cp.R.id.bhv_out_bill, "field 'bhvOutBill'", BillHeaderView.class);
        bhvOutBillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeaderClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.bhv_max_free, "field 'bhvMaxFree' and method 'onHeaderClick'");
        target.bhvMaxFree = Utils.castView(view, com.altevia.cp.R.id.bhv_max_free, "field 'bhvMaxFree'", BillHeaderView.class);
        bhvMaxFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeaderClick(v);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.sv_content, "field 'scrollView'", NestedScrollView.class);

        // The custom image is the only view routed to onViewClicked.
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.mbf_iv_custom, "field 'mbfIvCustom' and method 'onViewClicked'");
        target.mbfIvCustom = Utils.castView(view, com.altevia.cp.R.id.mbf_iv_custom, "field 'mbfIvCustom'", ImageView.class);
        mbfIvCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // These views are looked up and typed but get no listener, so nothing is kept for them
        // here beyond the fragment field.
        target.mbfBannerTop = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.mbf_banner_top, "field 'mbfBannerTop'", Banner.class);
        target.mbfTvBillCurrent = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.mbf_tv_bill_current, "field 'mbfTvBillCurrent'", TextView.class);
        target.mbfTvBillFuture = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.mbf_tv_bill_future, "field 'mbfTvBillFuture'", TextView.class);
        target.mbfTvLongestFree = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.mbf_tv_longest_free, "field 'mbfTvLongestFree'", TextView.class);
        target.mbfRvBillContent = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.mbf_rv_bill_content, "field 'mbfRvBillContent'", RecyclerView.class);
        target.selectNull = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.selector_bill, "field 'selectNull'", RadioGroup.class);

        // The three mbf_ll rows are bound only for clicks. No fragment field is set for them, just
        // the kept view and a listener that calls onHeaderClick.
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.mbf_ll_bill_current, "method 'onHeaderClick'");
        mbfLlBillCurrentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeaderClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.mbf_ll_bill_future, "method 'onHeaderClick'");
        mbfLlBillFutureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeaderClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.mbf_ll_longest_free, "method 'onHeaderClick'");
        mbfLlLongestFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeaderClick(v);
            }
        });
        // Both add-bill buttons, btn_add_bill and mbf_btn_add_bill, forward to the same onClick.
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.btn_add_bill, "method 'onClick'");
        btnAddBillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.mbf_btn_add_bill, "method 'onClick'");
        mbfBtnAddBillView = view;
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
        // Reading target into a local and nulling the field before clearing anything means a
        // second call finds null and throws.
        BillFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all eighteen view fields that the constructor set on the fragment, so none of
        // them still points to a view.
        target.titleBar = null;
        target.mViewPager = null;
        target.lvContent = null;
        target.layoutAll = null;
        target.layoutNull = null;
        target.tipsView = null;
        target.mRefreshView = null;
        target.bhvBill = null;
        target.bhvOutBill = null;
        target.bhvMaxFree = null;
        target.scrollView = null;
        target.mbfIvCustom = null;
        target.mbfBannerTop = null;
        target.mbfTvBillCurrent = null;
        target.mbfTvBillFuture = null;
        target.mbfTvLongestFree = null;
        target.mbfRvBillContent = null;
        target.selectNull = null;

        // Each kept view has its listener removed before the reference is dropped, so the views no
        // longer hold the listener that calls into the fragment.
        bhvBillView.setOnClickListener(null);
        bhvBillView = null;
        bhvOutBillView.setOnClickListener(null);
        bhvOutBillView = null;
        bhvMaxFreeView.setOnClickListener(null);
        bhvMaxFreeView = null;
        mbfIvCustomView.setOnClickListener(null);
        mbfIvCustomView = null;
        mbfLlBillCurrentView.setOnClickListener(null);
        mbfLlBillCurrentView = null;
        mbfLlBillFutureView.setOnClickListener(null);
        mbfLlBillFutureView = null;
        mbfLlLongestFreeView.setOnClickListener(null);
        mbfLlLongestFreeView = null;
        btnAddBillView.setOnClickListener(null);
        btnAddBillView = null;
        mbfBtnAddBillView.setOnClickListener(null);
        mbfBtnAddBillView = null;
    }
}
