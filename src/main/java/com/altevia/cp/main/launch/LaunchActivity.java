package com.altevia.cp.main.launch;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.jpush.JPushManager;
import com.altevia.cp.main.MainActivity;
import com.altevia.utils.SharedPrefs;

/**
 * The launcher screen: shows its image for a moment, then the guide on the first start and the
 * main screen on every later one. A notification opened while the app was not running is
 * handed on to the main screen.
 */
public class LaunchActivity extends AbsBaseActivity {
    static final String KEY_GUIDE_SHOWN = "guide_shown";
    static final long SHOW_MS = 1500;

    @BindView(R.id.iv_bg_360)
    ImageView ivBg360;

    private final Handler handler = new Handler();
    private final Runnable next = this::goNext;

    @Override
    protected int getLayoutId() {
        return R.layout.launch_activity;
    }

    @Override
    public boolean needGesture() {
        return false;
    }

    @Override
    protected void initData() {
        handler.postDelayed(next, SHOW_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }

    private void goNext() {
        SharedPrefs prefs = SharedPrefs.getInstance(this);
        if (!prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
            prefs.putBoolean(KEY_GUIDE_SHOWN, true);
            IntroduceImagesActivity.launch(this);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            if (JPushManager.getInstance(this).getExtra() != null) intent.putExtra("click_push", true);
            startActivity(intent);
        }
        finish();
    }
}
