/*
 * Binds WaterPayActivity's four view fields by looking each one up by id under a root view and
 * casting it to the field's type, and clears them again on unbind. The one-argument constructor
 * uses the activity window's decor view as that root. Each lookup is a required one, so a layout
 * without one of these ids fails during binding.
 */
package com.altevia.cp.main.bill.detail.periodwater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.finsphere.qucredit.R;
import com.altevia.cp.view.TitleBar;

public class WaterPayActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this doubles as the marker that the bindings were already cleared.
     */
    private WaterPayActivity target;

    @UiThread
    public WaterPayActivity_ViewBinding(WaterPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaterPayActivity_ViewBinding(WaterPayActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvType = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvPhonenum = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.tv_phonenum, "field 'tvPhonenum'", TextView.class);
        target.lvPhoneTraffic = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.lv_water_electric_detail, "field 'lvPhoneTraffic'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterPayActivity target = this.target;
        // A second unbind call fails here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call hits the check above.
        this.target = null;

        target.titleBar = null;
        target.tvType = null;
        target.tvPhonenum = null;
        target.lvPhoneTraffic = null;
    }
}
