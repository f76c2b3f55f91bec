/*
 * Binds MainActivity's annotated view fields to views found under a root view, and routes clicks
 * on the four tab items to MainActivity.onClick. The one-argument constructor uses the window's
 * decor view as that root. Each required lookup throws when the ID is missing or the view has the
 * wrong type, and the message names the field. unbind undoes the binding: it nulls the activity's
 * fields, detaches the click listeners from the kept tab views and drops those views. It may run
 * only once.
 */
package com.altevia.cp.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.view.NavigationItem;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MainActivity target;

  /**
   * The tab views are kept here so that unbind can still remove their listeners after the
   * activity's fields have been nulled.
   */
  private View viewTabBill;

  private View viewTabCredit;

  private View viewTabLoan;

  private View viewTabMine;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One local variable is reused for each tab: the view is found, cast into the field, saved and
    // then given its listener.
    View view;
    target.mainLlBottom = Utils.findRequiredViewAsType(source, R.id.main_layout_bottom, "field 'mainLlBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_tabBill, "field 'mainTabBill' and method 'onClick'");
    target.mainTabBill = Utils.castView(view, R.id.main_tabBill, "field 'mainTabBill'", NavigationItem.class);
    viewTabBill = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // reset it, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tabCredit, "field 'mainTabCredit' and method 'onClick'");
    target.mainTabCredit = Utils.castView(view, R.id.main_tabCredit, "field 'mainTabCredit'", NavigationItem.class);
    viewTabCredit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tabLoan, "field 'mainTabLoan' and method 'onClick'");
    target.mainTabLoan = Utils.castView(view, R.id.main_tabLoan, "field 'mainTabLoan'", NavigationItem.class);
    viewTabLoan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tabMine, "field 'mainTabMine' and method 'onClick'");
    target.mainTabMine = Utils.castView(view, R.id.main_tabMine, "field 'mainTabMine'", NavigationItem.class);
    viewTabMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'guideLayout'", RelativeLayout.class);
    target.ivGuidePartOne = Utils.findRequiredViewAsType(source, R.id.iv_guide_part1, "field 'ivGuidePartOne'", ImageView.class);
    target.ivGuidePartTwo = Utils.findRequiredViewAsType(source, R.id.iv_guide_part2, "field 'ivGuidePartTwo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLlBottom = null;
    target.mainTabBill = null;
    target.mainTabCredit = null;
    target.mainTabLoan = null;
    target.mainTabMine = null;
    target.guideLayout = null;
    target.ivGuidePartOne = null;
    target.ivGuidePartTwo = null;

    // Each listener captures the activity, so clearing them removes the views' references to it.
    viewTabBill.setOnClickListener(null);
    viewTabBill = null;
    viewTabCredit.setOnClickListener(null);
    viewTabCredit = null;
    viewTabLoan.setOnClickListener(null);
    viewTabLoan = null;
    viewTabMine.setOnClickListener(null);
    viewTabMine = null;
  }
}
