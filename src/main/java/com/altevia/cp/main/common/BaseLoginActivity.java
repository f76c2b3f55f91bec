package com.altevia.cp.main.common;

import android.content.Intent;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.global.App;

/**
 * A screen shown before the app proper (the guide): it builds its page indicators and pager, and
 * leaves for the login (which opens home afterwards) or straight for home.
 */
public abstract class BaseLoginActivity extends AbsBaseActivity {
    protected boolean loggedIn;

    @Override
    protected void initViews() {
        initIndicators();
        initPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loggedIn = App.isLogined;
    }

    protected abstract void initIndicators();

    protected abstract void initPager();

    protected void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.LOGIN_TO, 1);
        startActivity(intent);
        finish();
    }

    protected void goHome() {
        launch(this, MainActivity.class);
        finish();
    }
}
