/*
 * Binds the one view LaunchActivity uses, ivBg360, looking it up from the window's decor view or
 * from a given root. A missing or wrongly typed view throws at binding time. unbind clears the
 * field and throws if it is called a second time.
 */
package com.altevia.cp.main.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.ivBg360 = Utils.findRequiredViewAsType(source, R.id.iv_bg_360, "field 'ivBg360'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg360 = null;
  }
}
