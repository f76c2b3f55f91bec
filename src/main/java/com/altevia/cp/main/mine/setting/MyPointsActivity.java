/*
 * initViews finds the points text view, and loadData asks user/points for the logged-in user's
 * points and shows data.points when present. When that value is absent, the reply's top-level
 * displayInfo is shown as an error instead.
 */
package com.altevia.cp.main.mine.setting;

import android.widget.TextView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.view.TitleBar;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

/** 积分: the logged-in user's points. */
public class MyPointsActivity extends AbsBaseActivity {
    TextView tvPoints;

    @Override
    protected int getLayoutId() {
        return R.layout.bill_my_points_activity;
    }

    @Override
    protected void initViews() {
        ((TitleBar) findViewById(R.id.title_bar)).setMiddleTitleText(getString(R.string.bill_my_points));
        tvPoints = findViewById(R.id.points_tv_value);
    }

    @Override
    protected void loadData() {
        httpClient.request(ApiClient.getApiUrl("user/points"), ApiClient.buildParams(false), new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                // Reads data first and then points inside it, so a reply of
                // {"data":{"points":"120"}} shows 120.
                String points = JsonUtils.getValue(JsonUtils.getValue(json, "data"), "points");
                if (points != null) {
                    tvPoints.setText(points);
                } else {
                    // A reply with no data, or with data but no points, lands here, and the text
                    // shown is whatever displayInfo holds.
                    DialogUtils.showError(context, JsonUtils.getValue(json, "displayInfo"));
                }
            }
        }, true);
    }
}
