/*
 * Wires the views of a MineFragment's layout into the fragment's fields and routes their clicks to
 * its onClick method, following ButterKnife's Unbinder contract. The constructor finds each id
 * under the given root view, casts it to the field's type and assigns it. It then attaches a
 * debouncing listener to every clickable view and keeps that view in one of the view2 to view25
 * fields. unbind must follow, at most once, when the fragment's views go away: it nulls the
 * fragment's view fields and detaches every listener through those kept references. Constructor
 * and unbind share the target field, whose null value marks the binding as cleared.
 */
package com.altevia.cp.main.mine;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.view.TitleBar;
import com.altevia.cp.view.ValueTitleView;
import com.altevia.cp.view.floating.FloatingView;
import com.altevia.view.OptionSelectView;

/**
 * Holds the state needed to undo one binding: one instance serves one inflated layout and one
 * fragment, so a newly inflated layout needs a new binding object.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the main thread after the layout has been inflated into source. A lookup that
     * finds no view with the id, or finds a view of another type, throws, and the string argument
     * becomes the text of that exception's message. Fields assigned before the failure stay set on
     * the fragment.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;
        // findRequiredView throws rather than returning null, so every field assigned in this
        // constructor is non-null once the constructor completes.
        View view = Utils.findRequiredView(source, R.id.mmf_tv_sign_in, "field 'mmfTvSignIn' and method 'onClick'");
        // The lookup and the cast are separate calls here because the same View reference is
        // needed again below, for view2 and for the listener.
        target.mmfTvSignIn = Utils.castView(view, R.id.mmf_tv_sign_in, "field 'mmfTvSignIn'", TextView.class);
        // Kept only so unbind can remove this listener. The rows further down that have no
        // fragment field, starting with mmf_rl_user_info, could not be reached any other way.
        view2 = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it by a post to the main thread. Two taps landing before that post runs, even
        // on two different views here, therefore reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view here calls the same onClick, so the fragment has to tell
                // them apart by v.getId(). The anonymous class captures target, which is why
                // unbind detaches it.
                target.onClick(v);
            }
        });
        // Same pattern as the sign-in text: find, cast, keep in the next viewN field, attach a
        // listener. Adding a clickable view means adding an unused viewN field and clearing it in
        // unbind as well.
        view = Utils.findRequiredView(source, R.id.mmf_iv_sign_btn, "field 'mmfIvSignBtn' and method 'onClick'");
        target.mmfIvSignBtn = Utils.castView(view, R.id.mmf_iv_sign_btn, "field 'mmfIvSignBtn'", ImageView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title_bar id is read from com.finsphere.qucredit.R, not from the com.altevia.cp.R
        // imported above. The layout id must exist in that package's R class, or this line will
        // not compile.
        target.titleBar = Utils.findRequiredViewAsType(source, com.finsphere.qucredit.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // The user-name text both shows data and takes clicks, so it goes through the two-step
        // form. tvMineUserID just below only shows data and uses the one-call form.
        view = Utils.findRequiredView(source, R.id.tv_mine_userName, "field 'tvMineUserName' and method 'onClick'");
        target.tvMineUserName = Utils.castView(view, R.id.tv_mine_userName, "field 'tvMineUserName'", TextView.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType does the lookup and cast in one call and is used for views that
        // get no listener, so nothing is kept for them in a viewN field.
        target.tvMineUserID = Utils.findRequiredViewAsType(source, R.id.tv_mine_userID, "field 'tvMineUserID'", TextView.class);
        target.mmfIvIsVip = Utils.findRequiredViewAsType(source, R.id.mmf_iv_is_vip, "field 'mmfIvIsVip'", ImageView.class);
        // The description string names the field ivhead, as assigned on the next line, so a
        // missing or mistyped iv_mine_userHead is reported under that name.
        view = Utils.findRequiredView(source, R.id.iv_mine_userHead, "field 'ivhead' and method 'onClick'");
        target.ivhead = Utils.castView(view, R.id.iv_mine_userHead, "field 'ivhead'", ImageView.class);
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mmfTvUsername = Utils.findRequiredViewAsType(source, R.id.mmf_tv_user_name, "field 'mmfTvUsername'", TextView.class);
        target.mmfLlUserBenefitContent = Utils.findRequiredViewAsType(source, R.id.mmf_ll_user_benefit_content, "field 'mmfLlUserBenefitContent'", LinearLayout.class);
        target.mmfTvMyWalletMoney = Utils.findRequiredViewAsType(source, R.id.mmf_tv_my_wallet_money, "field 'mmfTvMyWalletMoney'", TextView.class);
        target.mmfTvMyTicketsNum = Utils.findRequiredViewAsType(source, R.id.mmf_tv_my_tickets_num, "field 'mmfTvMyTicketsNum'", TextView.class);
        // castView checks the concrete class, so replacing a ValueTitleView in the layout with
        // another view type makes this line throw when the fragment binds.
        view = Utils.findRequiredView(source, R.id.vtv_collet, "field 'vtvCollet' and method 'onClick'");
        target.vtvCollet = Utils.castView(view, R.id.vtv_collet, "field 'vtvCollet'", ValueTitleView.class);
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vtv_card_package, "field 'vtvCardPackage' and method 'onClick'");
        target.vtvCardPackage = Utils.castView(view, R.id.vtv_card_package, "field 'vtvCardPackage'", ValueTitleView.class);
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vtv_red_package, "field 'vtvRedPackage' and method 'onClick'");
        target.vtvRedPackage = Utils.castView(view, R.id.vtv_red_package, "field 'vtvRedPackage'", ValueTitleView.class);
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // OptionSelectView comes from com.altevia.view rather than the com.altevia.cp.view package
        // of the other custom views, but it is bound the same way.
        view = Utils.findRequiredView(source, R.id.sv_mine_message, "field 'svMineMessage' and method 'onClick'");
        target.svMineMessage = Utils.castView(view, R.id.sv_mine_message, "field 'svMineMessage'", OptionSelectView.class);
        view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_server_online, "field 'svMineServerOnline' and method 'onClick'");
        target.svMineServerOnline = Utils.castView(view, R.id.sv_mine_server_online, "field 'svMineServerOnline'", OptionSelectView.class);
        view10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mmfLlSpecialServerSignal = Utils.findRequiredViewAsType(source, R.id.mmf_ll_special_server_signal, "field 'mmfLlSpecialServerSignal'", LinearLayout.class);
        target.mmfTvSpecialServerName = Utils.findRequiredViewAsType(source, R.id.mmf_tv_special_server_name, "field 'mmfTvSpecialServerName'", TextView.class);
        // The RecyclerView is only found and assigned here; nothing in this class sets its adapter
        // or layout manager.
        target.mmfRvCardContent = Utils.findRequiredViewAsType(source, R.id.mmf_rv_card_content, "field 'mmfRvCardContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.mmf_rl_vip_content, "field 'mmfRlVipContent' and method 'onClick'");
        target.mmfRlVipContent = Utils.castView(view, R.id.mmf_rl_vip_content, "field 'mmfRlVipContent'", RelativeLayout.class);
        view11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound without listeners, so no viewN field is used for these two containers, and unbind
        // only nulls their fragment fields.
        target.mmfRlIsVip = Utils.findRequiredViewAsType(source, R.id.mmf_rl_is_vip, "field 'mmfRlIsVip'", RelativeLayout.class);
        target.mmfRlNotVip = Utils.findRequiredViewAsType(source, R.id.mmf_rl_not_vip, "field 'mmfRlNotVip'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.sv_mine_common_questions, "field 'svMineCmmonQuestions' and method 'onClick'");
        target.svMineCmmonQuestions = Utils.castView(view, R.id.sv_mine_common_questions, "field 'svMineCmmonQuestions'", OptionSelectView.class);
        view12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_invite, "field 'svMineInvite' and method 'onClick'");
        target.svMineInvite = Utils.castView(view, R.id.sv_mine_invite, "field 'svMineInvite'", OptionSelectView.class);
        view13 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rlMineInvite is a container with no listener, while svMineInvite just above takes
        // clicks; the two are bound separately from different ids.
        target.rlMineInvite = Utils.findRequiredViewAsType(source, R.id.rl_mine_invite, "field 'rlMineInvite'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mmf_rl_join_partner, "field 'mmfRlJoinPartner' and method 'onClick'");
        target.mmfRlJoinPartner = Utils.castView(view, R.id.mmf_rl_join_partner, "field 'mmfRlJoinPartner'", RelativeLayout.class);
        view14 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The floating view is clickable like the others, and the cast fails if the layout uses
        // another class for mmf_fv_ad.
        view = Utils.findRequiredView(source, R.id.mmf_fv_ad, "field 'mmfFvAd' and method 'onClick'");
        target.mmfFvAd = Utils.castView(view, R.id.mmf_fv_ad, "field 'mmfFvAd'", FloatingView.class);
        view15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the views have no field on the fragment, so the description names only the
        // method. Each of the ten rows, mmf_rl_user_info through sv_mine_recharge_record, is held
        // solely in view16 to view25.
        view = Utils.findRequiredView(source, R.id.mmf_rl_user_info, "method 'onClick'");
        view16 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mmf_rl_my_wallet, "method 'onClick'");
        view17 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mmf_rl_discount_ticket, "method 'onClick'");
        view18 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_feedback, "method 'onClick'");
        view19 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_shebao, "method 'onClick'");
        view20 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_gongjijin, "method 'onClick'");
        view21 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_zhengxin, "method 'onClick'");
        view22 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_tuijian, "method 'onClick'");
        view23 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sv_mine_shezhi, "method 'onClick'");
        view24 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last binding: view25 is the highest viewN field, and the final lines of unbind clear it.
        view = Utils.findRequiredView(source, R.id.sv_mine_recharge_record, "method 'onClick'");
        view25 = view;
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
        // Reads target into a local so the field can be cleared first while the local is still
        // used to null the fragment's fields.
        MineFragment target = this.target;
        // A null target means unbind already ran. A second call, for example from two lifecycle
        // callbacks, throws here instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so even if a later line throws, a repeated call still
        // reports the binding as cleared.
        this.target = null;
        // Nulls each of the 27 fields the constructor assigned, so the fragment holds no views of
        // a torn-down layout. The listener-only views never had a fragment field and are not
        // listed.
        target.mmfTvSignIn = null;
        target.mmfIvSignBtn = null;
        target.titleBar = null;
        target.tvMineUserName = null;
        target.tvMineUserID = null;
        target.mmfIvIsVip = null;
        target.ivhead = null;
        target.mmfTvUsername = null;
        target.mmfLlUserBenefitContent = null;
        target.mmfTvMyWalletMoney = null;
        target.mmfTvMyTicketsNum = null;
        target.vtvCollet = null;
        target.vtvCardPackage = null;
        target.vtvRedPackage = null;
        target.svMineMessage = null;
        target.svMineServerOnline = null;
        target.mmfLlSpecialServerSignal = null;
        target.mmfTvSpecialServerName = null;
        target.mmfRvCardContent = null;
        target.mmfRlVipContent = null;
        target.mmfRlIsVip = null;
        target.mmfRlNotVip = null;
        target.svMineCmmonQuestions = null;
        target.svMineInvite = null;
        target.rlMineInvite = null;
        target.mmfRlJoinPartner = null;
        target.mmfFvAd = null;

        // Removing each listener drops the anonymous class that captured the fragment, so views
        // that outlive this call no longer keep the fragment reachable. Nulling the viewN field
        // then drops the view from this binding too. These calls rely on the constructor having
        // completed, since each viewN is set only there.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
        view9.setOnClickListener(null);
        view9 = null;
        view10.setOnClickListener(null);
        view10 = null;
        view11.setOnClickListener(null);
        view11 = null;
        view12.setOnClickListener(null);
        view12 = null;
        view13.setOnClickListener(null);
        view13 = null;
        view14.setOnClickListener(null);
        view14 = null;
        view15.setOnClickListener(null);
        view15 = null;
        view16.setOnClickListener(null);
        view16 = null;
        view17.setOnClickListener(null);
        view17 = null;
        view18.setOnClickListener(null);
        view18 = null;
        view19.setOnClickListener(null);
        view19 = null;
        view20.setOnClickListener(null);
        view20 = null;
        view21.setOnClickListener(null);
        view21 = null;
        view22.setOnClickListener(null);
        view22 = null;
        view23.setOnClickListener(null);
        view23 = null;
        view24.setOnClickListener(null);
        view24 = null;
        // A view given a new viewN field in the constructor needs a matching pair of lines here,
        // or its listener stays attached after unbind.
        view25.setOnClickListener(null);
        view25 = null;

    }


    /**
     * Each field holds one clickable view from the constructor, from view2 for mmf_tv_sign_in
     * through view25 for sv_mine_recharge_record. They exist only for unbind and are null after it
     * runs.
     */
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;
    private View view10;
    private View view11;
    private View view12;
    private View view13;
    private View view14;
    private View view15;
    private View view16;
    private View view17;
    private View view18;
    private View view19;
    private View view20;
    private View view21;
    private View view22;
    private View view23;
    private View view24;
    private View view25;

    /**
     * Set in the constructor and cleared first in unbind; a null here is the only sign that unbind
     * has already run.
     */
    private MineFragment target;
}
