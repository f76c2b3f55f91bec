/*
 * Keeps one static Context, set through init or setContext, and uses it to inflate layouts; each
 * inflate call throws a RuntimeException until that Context is set. Also measures the height of a
 * TextView's laid-out text.
 */
package com.altevia.cp.utils;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * <p>
 * 进行Context相关的操作
 * </p>
 */
public class LayoutUtils {

    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void init(Context context) {
        setContext(context);
    }

    private static void checkInitialized() {
        if (null == appContext) {
            throw new RuntimeException("This Utils has not been initialized, please execute the \" initView \" method first!");
        }
    }

    public static View inflateLayout(@LayoutRes int resource) {
        checkInitialized();
        // A null root with attachToRoot false returns the inflated view unattached and without
        // parent layout params.
        return inflateLayout(resource, null);
    }

    public static View inflateLayout(@LayoutRes int resource, ViewGroup root) {
        checkInitialized();
        return LayoutInflater.from(appContext).inflate(resource, root, false);
    }

    /**
     * 获取文字对应的高度
     */
    public static int getTextHeight(TextView textView){
        Layout layout = textView.getLayout();
        if(layout == null){
            // Before the first layout pass the TextView has no Layout, so the height is reported
            // as 0.
            return 0;
        }
        // The top of the line one past the last equals the bottom of the text; the compound
        // paddings add padding plus space for any compound drawables.
        int height = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop()+textView.getCompoundPaddingBottom();
        return height+padding;
    }
}
