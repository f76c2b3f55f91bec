/*
 * Fills a SingleMessageHolder's fields from source by id and clears them in unbind, which may run
 * once. Unlike the rich holder it binds three views: an icon in place of a picture and no title.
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

public class SingleMessageHolder_ViewBinding implements Unbinder {
  private SingleMessageHolder target;

  @UiThread
  public SingleMessageHolder_ViewBinding(SingleMessageHolder target, View source) {
    this.target = target;

    // The field named tvSubTitle is filled from the msg_content view; the field name and the id
    // differ.
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'tvSubTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.msg_icon, "field 'ivIcon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubTitle = null;
    target.ivIcon = null;
    target.tvTime = null;
  }
}
