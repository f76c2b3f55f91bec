package com.altevia.cp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures from their URLs into image views (Glide).
 */
public class ImageLoader {

    /** An empty URL, or one that fails to load, leaves the view's picture as it is. */
    public static void load(Context context, ImageView view, String url) {
        if (TextUtils.isEmpty(url)) return;
        Drawable current = view.getDrawable();
        Glide.with(context).load(url).placeholder(current).error(current).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        load(context, view, url);
    }
}
