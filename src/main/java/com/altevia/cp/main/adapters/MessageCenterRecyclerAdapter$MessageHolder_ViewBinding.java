/*
 * Connects the four views of a message row to the fields of a
 * MessageCenterRecyclerAdapter.MessageHolder: the constructor looks each one up in the row's root
 * view and stores it, and unbind sets those fields back to null. unbind works once per binding,
 * and a second call throws.
 */
package com.altevia.cp.main.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.view.spanable.SpannableTextView;

public class MessageCenterRecyclerAdapter$MessageHolder_ViewBinding implements Unbinder {
  private MessageCenterRecyclerAdapter.MessageHolder holder;

  @UiThread
  public MessageCenterRecyclerAdapter$MessageHolder_ViewBinding(MessageCenterRecyclerAdapter.MessageHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if source has no view with that id or the view is not of the given class;
    // the quoted field name goes into that error.
    holder.imcraIvRedDot = Utils.findRequiredViewAsType(source, R.id.imcra_iv_red_dot, "field 'imcraIvRedDot'", ImageView.class);
    holder.imcraTvTitle = Utils.findRequiredViewAsType(source, R.id.imcra_tv_title, "field 'imcraTvTitle'", TextView.class);
    holder.imcraTvMsg = Utils.findRequiredViewAsType(source, R.id.imcra_tv_msg, "field 'imcraTvMsg'", SpannableTextView.class);
    holder.imcraTvDate = Utils.findRequiredViewAsType(source, R.id.imcra_tv_date, "field 'imcraTvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterRecyclerAdapter.MessageHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.imcraIvRedDot = null;
    holder.imcraTvTitle = null;
    holder.imcraTvMsg = null;
    holder.imcraTvDate = null;
  }
}
