/*
 * Glide configuration module. It adds no components, so Glide uses its defaults, and it replaces
 * the disk cache with one in the app's internal cache directory, capped at 512 MB.
 */
package com.altevia.global;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class AppGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 512 = 536,870,912 bytes, handed to the disk cache factory.
        int diskCacheSizeBytes = 1024 * 1024 * 512; //512MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));
    }
}
