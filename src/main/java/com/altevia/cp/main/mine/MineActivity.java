package com.altevia.cp.main.mine;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;

/** 我的 as a screen of its own: the mine page outside the main tabs. */
public class MineActivity extends AbsBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.bill_mine_activity;
    }

    @Override
    protected void initViews() {
        showFragment(R.id.mine_container, new MineFragment());
    }
}
