/*
 * Checks that the single Glide module declared in the manifest sets a 512 MiB disk cache in the
 * app's cache directory. Glide's ManifestParser and GlideBuilder are driven by hand, and one entry
 * is then written and read back.
 */
package com.altevia.global;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.signature.StringSignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppGlideModuleTest {

    @Test
    public void theManifestModuleGivesGlideA512MbCacheInTheAppCacheDir() {
        Context context = RuntimeEnvironment.getApplication();
        // ManifestParser reads the modules declared as meta-data in the app manifest; exactly one
        // is expected, the app's own.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof AppGlideModule);

        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // The builder exposes no getter for its disk cache factory, so the field is read by
        // reflection.
        DiskCache.Factory factory = ReflectionHelpers.getField(builder, "diskCacheFactory");
        DiskCache cache = factory.build();
        // 512 * 1024 * 1024 = 536870912 bytes.
        assertEquals(512 * 1024 * 1024, (int) ReflectionHelpers.getField(cache, "maxSize"));

        StringSignature key = new StringSignature("avatar");
        // The writer fills the cache file with three bytes and returns true so that the entry is
        // kept.
        cache.put(key, file -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        File stored = cache.get(key);
        assertEquals(3, stored.length());
        // Entries live in the image_manager_disk_cache folder under the app's cache directory.
        assertEquals(new File(context.getCacheDir(), "image_manager_disk_cache"), stored.getParentFile());
    }
}
