/*
 * Copies a string to the system clipboard as a plain-text clip labelled "text".
 */
package com.altevia.cp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** The system clipboard. */
public class ClipboardUtil {

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is null, nothing is copied and no error is raised.
        if (manager != null) manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
