package com.altevia.cp.main.credit;

import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;
import com.altevia.cp.main.loan.H5LoanFragment;

/** The credit tab: the member page (H5LoanFragment in its tab_member mode). */
public class NewMemberFragment extends AbsBaseFragment {
    private H5LoanFragment memberFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.new_member_fragment;
    }

    @Override
    protected void initView() {
        memberFragment = new H5LoanFragment("tab_member");
        getChildFragmentManager().beginTransaction().replace(R.id.new_member_container, memberFragment).commit();
    }

    /** The login state changed: the member page loads again, with or without the user. */
    @Override
    public void updateFragmentsStatus() {
        if (memberFragment != null) memberFragment.updateFragmentsStatus();
    }
}
