/*
 * Takes the user's feedback text and an optional contact and posts them, with the device id, to
 * feedback/add. Submit first checks that the content is not empty, and the activity closes only
 * when the server reports success.
 */
package com.altevia.cp.main.bill.detail;

import android.view.View;
import android.widget.EditText;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

import java.util.Map;

/** 意见反馈: the user's feedback and an optional contact, sent to the API. */
public class FeedbackActivity extends AbsBaseActivity {
    EditText etContent;
    EditText etContact;

    @Override
    protected int getLayoutId() {
        return R.layout.bill_feedback_activity;
    }

    @Override
    protected void initViews() {
        ((TitleBar) findViewById(R.id.title_bar)).setMiddleTitleText(getString(R.string.bill_feedback_title));
        etContent = findViewById(R.id.fb_et_content);
        etContact = findViewById(R.id.fb_et_contact);
        findViewById(R.id.fb_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only the content is required. An empty contact passes and is sent as an empty string after
     * trim.
     */
    @Override
    protected boolean validateInput() {
        if (isTextViewHasNull(etContent)) {
            DialogUtils.showMessage(this, getString(R.string.bill_feedback_empty));
            return false;
        }
        return true;
    }

    private void submit() {
        if (!validateInput()) return;
        Map<String, Object> params = ApiClient.buildParams(false);
        // Both fields are trimmed before sending, so surrounding spaces never reach the server.
        params.put("content", etContent.getText().toString().trim());
        params.put("contact", etContact.getText().toString().trim());
        params.put("deviceId", AppLog.getDeviceId(this));
        httpClient.request(ApiClient.getApiUrl("feedback/add"), params, new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                ResultInfo result = JsonUtils.parseObject(json, ResultInfo.class);
                // An unparsable reply shows nothing and leaves the form open. Any parsed reply
                // shows its message, and only a successful one closes the page.
                if (result == null) return;
                DialogUtils.showResult(context, result);
                if (result.isOperationResult()) finish();
            }
        }, true);
    }
}
