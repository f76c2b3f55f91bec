/*
 * Loads the current nickname into the edit box, and the title bar's right text runs save. save
 * trims and checks the name, posts it to user/updateNickName and waits for the reply. Only a reply
 * that parses and reports success changes the inherited userData and closes the screen; anything
 * else shows a message and keeps the typed text on screen.
 */
package com.altevia.cp.main.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

import java.util.Map;

/**
 * Edits the user's nickname: the title's save text sends it, and once the server has it the
 * stored user carries the new name and the screen closes.
 */
public class SettingNameActivity extends AbsBaseActivity {
    private EditText etName;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_setting_name_activity;
    }

    @Override
    protected void initViews() {
        etName = findViewById(R.id.msn_et_name);
        // Prefilled with the nickname already held, so saving without an edit sends the same name
        // again.
        etName.setText(userData.getUserInfo().getNickName());
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setMiddleTitleText(getString(R.string.mine_setting_name_title))
                .setRightText(getString(R.string.mine_save))
                .setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
    }

    private void save() {
        // Trimmed, so "  Tom " is sent as "Tom", and a name of only spaces becomes empty and is
        // refused below.
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogUtils.showMessage(this, getString(R.string.mine_name_empty));
            return;
        }
        Map<String, Object> params = ApiClient.buildParams(false);
        params.put("nickName", name);
        requester.request(ApiClient.getUrl("user/updateNickName"), params, new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                ResultInfo result = JsonUtils.parseObject(json, ResultInfo.class);
                // A reply that cannot be parsed gets the generic save-failed text; a parsed but
                // unsuccessful one shows the server's own displayInfo.
                if (result == null || !result.isOperationResult()) {
                    DialogUtils.showMessage(context, result == null ? getString(R.string.mine_save_failed) : result.getDisplayInfo());
                    return;
                }
                // The local user changes only after the server accepts the name, so a failed
                // request leaves it as it was; name is the trimmed value captured before the
                // request.
                userData.getUserInfo().setNickName(name);
                UserData.setUserData(userData);
                finish();
            }
        }, true);
    }
}
