package com.altevia.global;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.altevia.utils.AppLog;

/** Opens pages outside the app, in the phone's browser. */
public class ExternalBrowser {
    /** The popup the home page shows after loading: 3 is the gift dialog, any other the channel's popup. */
    public static int popupType;

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.log(ExternalBrowser.class, "no browser for %s", url);
        }
    }
}
