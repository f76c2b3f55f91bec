/*
 * Activity opened when a push notification is tapped: it takes the click result stored in the
 * "tag.tpush.NOTIFIC" extra, parses its custom content as JSON and opens a screen chosen by the
 * integer "type" field. onCreate and onNewIntent both pass their intent to handleIntent, so an
 * instance that is already running also handles a newer notification. Every path through
 * handleIntent ends in finish(), so the activity never stays on screen.
 */
package com.altevia.cp.xgpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.android.tpush.XGPushClickedResult;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.mine.activities.MyWalletActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageManagerActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    /**
     * With no extras or no click result, the activity just finishes; the finally block finishes it
     * even when the content is not JSON or has no "type".
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().get(
                "tag.tpush.NOTIFIC") != null) {
            XGPushClickedResult click = (XGPushClickedResult) intent.getExtras().get(
                    "tag.tpush.NOTIFIC");
            String customContent = click.getCustomContent();
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                int type = jsonObject.getInt("type");
                navigateByType(type);

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                finish();
            }
        } else {
            finish();
        }
    }

    // 根据推送自定义内容中的type打开对应页面
    private void navigateByType(int type) {
        // Types 1 and 2 both open MainActivity and pass the type as "GOTO"; CLEAR_TOP drops any
        // activities above an existing MainActivity. Type 3 opens the wallet, and any other value
        // opens nothing.
        switch (type) {
            case 1:
            case 2:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("GOTO", type);
                startActivity(intent);
                break;
            case 3:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            default:
                break;
        }
    }
}
