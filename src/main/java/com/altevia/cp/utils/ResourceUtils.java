/*
 * Resolves generated R resource ids from names by reflection, falling back to a fixed default id
 * when the lookup throws. Also parses color strings, with a resource color used when the string is
 * empty.
 */
package com.altevia.cp.utils;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.altevia.cp.R;
import com.altevia.global.App;

import java.lang.reflect.Field;

/**
 * 获取资源管理类
 * <p>
 */
public final class ResourceUtils {

    @DrawableRes
    public static int getMipmapId(@NonNull String name) {
        return getMipmapId(name, "");
    }

    @DrawableRes
    public static int getMipmapId(@NonNull String name, String prefix) {
        // The launcher icon id is returned whenever the lookup throws, for example on an unknown
        // name.
        int result = R.mipmap.ic_launcher;
        try {
            // '#' becomes a space and trim removes spaces only at the ends: prefix "ic_" with
            // "#star" looks up "ic_star", while a '#' in the middle leaves a space, no field
            // matches, and the default id is returned.
            Field f = R.mipmap.class.getField(prefix + name.replace('#', ' ').trim());
            // The fields are static, so the object passed to getInt is ignored.
            result = f.getInt(f.getName());
        } catch (Exception ignored) {
        }
        return result;
    }

    @ColorRes
    public static int getColorId(@NonNull String name) {
        return getColorId(name, "");
    }

    @ColorRes
    public static int getColorId(@NonNull String name, String prefix) {
        // Unknown names fall back to the bg_main color id.
        int result = R.color.bg_main;
        try {
            Field f = R.color.class.getField(prefix + name);
            result = f.getInt(f.getName());
        } catch (Exception ignored) {
        }
        return result;
    }

    /*
   * 获取颜色，若没有则赋值默认值
   */
    public static int parseColorOrDefault(String colorString){
        int colorResult=App.getInstance().getResources().getColor(R.color.bg_main);
        if(!TextUtils.isEmpty(colorString)) {
            // A non-empty string goes straight to Color.parseColor, which throws
            // IllegalArgumentException for text it cannot parse.
            colorResult= Color.parseColor(colorString);
        }
        return colorResult;
    }
}
