// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.activity.BeanActivity (not served): an
// Activity base that receives the answers of the SDK's server beans and owns their loading dialog.
package com.baidu.fsg.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

public abstract class BeanActivity extends Activity {

    /** The loading dialog shown while a bean waits for the server. */
    public static final int DIALOG_LOADING = 242;

    /** Called on the main thread when a bean's request succeeds. */
    public abstract void handleResponse(int commandId, Object response, String originalResponse,
            String spParam);

    /** Called on the main thread when a bean's request fails: shows the error. */
    public void handleFailure(int requestCode, int errorCode, String msg) {
        if (!isFinishing() && !TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_LOADING) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            return dialog;
        }
        return super.onCreateDialog(id);
    }
}
