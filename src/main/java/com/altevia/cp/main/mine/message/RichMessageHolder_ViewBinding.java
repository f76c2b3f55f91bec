/*
 * Fills a RichMessageHolder's title, subtitle, picture and time fields from views found by id in
 * source, and unbind sets all four back to null. target is cleared before the fields, so a second
 * unbind throws instead of running twice.
 */
package com.altevia.cp.main.mine.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class RichMessageHolder_ViewBinding implements Unbinder {
  private RichMessageHolder target;

  @UiThread
  public RichMessageHolder_ViewBinding(RichMessageHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named class, so
    // a layout without msg_pic fails here rather than at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.msg_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.msg_pic, "field 'ivPic'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivPic = null;
    target.tvTime = null;
  }
}
