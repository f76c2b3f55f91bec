/*
 * Opens a web page with a title and address in extras, and adds a share action to the title bar.
 * The action sends the page title and address as plain text through the system chooser.
 */
package com.altevia.cp.main.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.altevia.cp.R;

/**
 * A web page under the blue title bar, with a share action on its right that sends the page's
 * title and address.
 */
public class BlueWithShareWebViewActivity extends ShowWithWebViewActivity {

    /**
     * The target class is a parameter, so any activity that reads the string_title and string_url
     * extras can be started this way.
     */
    public static void launch(Context context, String title, String url, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("string_title", title);
        intent.putExtra("string_url", url);
        // A non-activity context has no task to start into, so the new-task flag is needed there.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The parent's setup runs first, as titleBuilder is used right after.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titleBuilder.setRightText(getString(R.string.credit_share)).setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, pageTitle);
                send.putExtra(Intent.EXTRA_TEXT, pageTitle + " " + url);
                startActivity(Intent.createChooser(send, getString(R.string.credit_share)));
            }
        });
    }
}
