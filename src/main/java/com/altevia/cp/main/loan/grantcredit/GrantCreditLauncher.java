package com.altevia.cp.main.loan.grantcredit;

import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.global.App;

/** Starts the credit grant: logged out it asks for the login, logged in it shows the loan tab. */
public class GrantCreditLauncher {
    private final MainActivity activity;

    public GrantCreditLauncher(MainActivity activity) {
        this.activity = activity;
    }

    public void start() {
        if (!App.isLogined) {
            LoginActivity.launch(activity, LoginActivity.class);
        } else {
            activity.toggleLoanFragment(false);
        }
    }
}
