package com.altevia.cp.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.altevia.global.App;

import java.io.File;

/** Sends local files to other apps (WeChat and the like). */
public class ShareUtils {
    /** The FileProvider authority the manifest declares. */
    private static final String AUTHORITY = "com.altevia.cp";

    /** The last segment of a URL or path, without query or fragment; null when there is none. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) return null;
        return Uri.parse(path).getLastPathSegment();
    }

    /** Offers the file at path to the apps that take it, the chooser titled with its name. */
    public static void shareFile(String path, String name) {
        Activity activity = App.currentActivity();
        Context context = activity != null ? activity : App.getInstance();
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(path.toLowerCase().endsWith(".pdf") ? "application/pdf" : "*/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, name);
        if (activity == null) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
