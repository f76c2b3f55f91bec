/*
 * Connects IntroduceImagesActivity to its layout. The constructor looks up each bound view by id
 * and stores it in the activity's fields. It also routes clicks on the entry view and on the
 * previous and next buttons to pageChange. unbind reverses this by clearing the fields and
 * detaching the click listeners, and it may run only once per binding.
 */
package com.altevia.cp.main.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class IntroduceImagesActivity_ViewBinding implements Unbinder {
  private IntroduceImagesActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners. The page buttons
   * have no field in the activity.
   */
  private View entryView;

  private View prePageView;

  private View nextPageView;

  @UiThread
  public IntroduceImagesActivity_ViewBinding(IntroduceImagesActivity target) {
    // Uses the window's decor view as the lookup root, so it finds the views only after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroduceImagesActivity_ViewBinding(final IntroduceImagesActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so layout mismatches fail here.
    target.intrViewpager = Utils.findRequiredViewAsType(source, R.id.intr_viewpager, "field 'intrViewpager'", ViewPager.class);
    target.llPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'llPointView'", LinearLayout.class);
    target.intrView0 = Utils.findRequiredViewAsType(source, R.id.intr_view0, "field 'intrView0'", ImageView.class);
    target.intrView1 = Utils.findRequiredViewAsType(source, R.id.intr_view1, "field 'intrView1'", ImageView.class);
    target.intrView2 = Utils.findRequiredViewAsType(source, R.id.intr_view2, "field 'intrView2'", ImageView.class);
    target.intrView3 = Utils.findRequiredViewAsType(source, R.id.intr_view3, "field 'intrView3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iia_iv_entry, "field 'iiaIvEntry' and method 'pageChange'");
    target.iiaIvEntry = Utils.castView(view, R.id.iia_iv_entry, "field 'iiaIvEntry'", ImageView.class);
    entryView = view;
    // The debouncing listener drops a click that arrives while the previous one is still pending,
    // so a fast double tap does not step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre_page, "method 'pageChange'");
    prePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_page, "method 'pageChange'");
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageChange(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call fail at the check above instead of touching the
    // views again.
    this.target = null;

    target.intrViewpager = null;
    target.llPointView = null;
    target.intrView0 = null;
    target.intrView1 = null;
    target.intrView2 = null;
    target.intrView3 = null;
    target.iiaIvEntry = null;

    entryView.setOnClickListener(null);
    entryView = null;
    prePageView.setOnClickListener(null);
    prePageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
  }
}
