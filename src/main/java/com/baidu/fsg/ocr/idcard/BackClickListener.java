package com.baidu.fsg.ocr.idcard;

import android.app.Activity;
import android.view.View;

/**
 * The back zone of the action bar: goes back as the back key does.
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
