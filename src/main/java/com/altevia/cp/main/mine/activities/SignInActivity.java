package com.altevia.cp.main.mine.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

/**
 * The daily sign-in: the button signs the user in for today and the screen shows how many days
 * in a row the user has signed in.
 */
public class SignInActivity extends AbsBaseActivity {
    private TextView tvDays;
    private Button btnSign;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_sign_in_activity;
    }

    @Override
    protected void initViews() {
        ((TitleBar) findViewById(R.id.title_bar)).setMiddleTitleText(getString(R.string.mine_sign_in_title));
        tvDays = findViewById(R.id.msi_tv_days);
        btnSign = findViewById(R.id.msi_btn_sign);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        requester.request(ApiClient.getServiceUrl("signIn/sign"), ApiClient.buildParams(true), new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                SignResult result = JsonUtils.parseObject(json, SignResult.class);
                if (result == null) return;
                DialogUtils.showMessage(context, result.getDisplayInfo());
                if (result.isOperationResult() && result.data != null) {
                    tvDays.setText(getString(R.string.mine_sign_in_days, result.data.continuousDays));
                    btnSign.setEnabled(false);
                    btnSign.setText(R.string.mine_signed_in);
                }
            }
        }, true);
    }

    /** The sign-in reply: the days in a row the user has signed in, today included. */
    static class SignResult extends ResultInfo {
        Sign data;

        static class Sign {
            int continuousDays;
        }
    }
}
